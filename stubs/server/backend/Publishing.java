/* Part of the backend stand-in (see Backend): the calls of own articles and publishing. */
package backend;

import static backend.Backend.*;

class Publishing {
    static void register(Backend b) {
    }
}
