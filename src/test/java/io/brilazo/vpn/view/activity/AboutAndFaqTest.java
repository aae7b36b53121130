/*
 * Robolectric tests of the two information screens. The FAQ screen must show one row per entry of
 * its faqItems, with matching question and answer text. Each About button must start the matching
 * intent: dial, mail or web page. On both screens, close must finish the activity.
 */
package io.brilazo.vpn.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import io.brilazo.vpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutAndFaqTest {

    @Test
    public void faqListsEachQuestionWithItsAnswerAndCloses() {
        // setupActivity takes the activity through create, start and resume, so the list is filled
        // before it is read.
        FaqActivity faq = Robolectric.setupActivity(FaqActivity.class);
        ViewGroup list = faq.findViewById(R.id.faq_question_list);
        // The count is fixed at two, so a change to the FAQ entries means changing this number and
        // the loop bound together.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(faq.faqItems.get(i).getQuestion(), ((TextView) list.getChildAt(i).findViewById(R.id.question)).getText().toString());
            assertEquals(faq.faqItems.get(i).getAnswer(), ((TextView) list.getChildAt(i).findViewById(R.id.answer)).getText().toString());
        }

        faq.findViewById(R.id.close).performClick();
        assertTrue(faq.isFinishing());
    }

    @Test
    public void aboutsButtonsDialMailOpenTheSiteAndClose() {
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);

        about.findViewById(R.id.call).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each click's intent
        // must be read right after that click.
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Only the scheme is checked, so the number dialled can change without breaking the test.
        assertEquals("tel", dial.getData().getScheme());

        about.findViewById(R.id.mail).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@acme.example", mail.getDataString());

        about.findViewById(R.id.web).performClick();
        assertEquals("https://acme.example/", shadowOf(about).getNextStartedActivity().getDataString());

        about.findViewById(R.id.close).performClick();
        assertTrue(about.isFinishing());
    }
}
