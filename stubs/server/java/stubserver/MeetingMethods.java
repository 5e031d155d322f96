/*
 * Stand-in server: meetings.
 */
package stubserver;

final class MeetingMethods {

    private MeetingMethods() {
    }

    static void register(StubServer s) {
    }
}
