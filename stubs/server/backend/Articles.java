/* Part of the backend stand-in (see Backend): the calls of the article page, comments, personal centre, questions and answers. */
package backend;

import static backend.Backend.*;

class Articles {
    static void register(Backend b) {
    }
}
