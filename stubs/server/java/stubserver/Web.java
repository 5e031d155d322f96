/*
 * Stand-in server: the plain web pages the client opens (the portal page).
 */
package stubserver;

final class Web {

    static final String PORTAL = "/OAapp/htapp/www/module/portal/view/h5main.jsp";

    private Web() {
    }

    /** The page at path, or null when there is none. */
    static String page(StubServer server, String path, String query) {
        if (PORTAL.equals(path)) {
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>portal</title></head><body></body></html>";
        }
        return null;
    }
}
