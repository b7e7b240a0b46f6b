// Stand-in for the KF5 help-desk SDK, which no registry serves: hands out the one ticket store.
package com.kf5.sdk.ticket.mvp.usecase;

public class TicketUseCaseManager {

    private static final TicketFeedBackCase TICKET_FEED_BACK_CASE = new TicketFeedBackCase();

    public static TicketFeedBackCase provideTicketFeedBackCase() {
        return TICKET_FEED_BACK_CASE;
    }
}
