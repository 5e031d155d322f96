/*
 * Stand-in server: my page and the other ways to log in (myPageService).
 */
package stubserver;

final class MyMethods {

    private MyMethods() {
    }

    static void register(StubServer s) {
    }
}
