/*
 * Fixed FAQ content kept as a list. The constructor adds the question and answer pairs in display
 * order, so the list is complete as soon as it is built and needs no loading step.
 */
package io.brilazo.vpn.view.activity;

import io.brilazo.vpn.model.FaqItem;

import java.util.ArrayList;

class FaqItemList extends ArrayList<FaqItem> {

    final FaqActivity activity;

    FaqItemList(FaqActivity faqActivity) {
        activity = faqActivity;

        // Each FaqItem takes the question first and the answer second; blank lines inside an
        // answer are written as \n\n.
        add(new FaqItem("How can I reach Acme Secure customer support?", "You can get support over chat and email. Our team of bright and analytical minds will answer your questions and solve your issues quickly and efficiently. Feel free to contact them anytime by clicking on the chat or email buttons below."));
        add(new FaqItem("What do the different server categories mean?", "Standard server - a regular VPN server that encrypts your internet traffic and replaces your IP address.\n\nDouble VPN - a privacy solution that sends your internet traffic through two servers, encrypting it twice.\n\nOnion over VPN - a privacy solution that sends your internet traffic through a VPN server and then through the Onion network. (More information here)."));
    }
}
