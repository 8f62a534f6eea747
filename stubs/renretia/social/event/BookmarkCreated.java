// Stand-in for the product's event for a new bookmark.
package renretia.social.event;

import renretia.model.Query;
import renretia.social.model.Bookmark;

public class BookmarkCreated extends AnnotationCreated {

    public BookmarkCreated(Bookmark bookmark, Query query) {
        super(bookmark, query);
    }
}
