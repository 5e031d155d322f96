/*
 * Stand-in server: the calendar (calendarService).
 */
package stubserver;

final class CalendarMethods {

    private CalendarMethods() {
    }

    static void register(StubServer s) {
    }
}
