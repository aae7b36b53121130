/*
 * Drives the connection timer: each run starts an UpdateTimerTask and reposts the fragment's
 * timerRunnable one second later, looping until stopTimer removes it.
 */
package io.brilazo.vpn.ui.fragment;

class TimerRunnable implements Runnable
{
    final HomeFragment fragment;

    TimerRunnable( final HomeFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.new UpdateTimerTask().execute();
        fragment.handler.postDelayed( fragment.timerRunnable, 1000 );
    }
}
