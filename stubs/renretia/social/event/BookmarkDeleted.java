// Stand-in for the product's event for a deleted bookmark.
package renretia.social.event;

import renretia.social.model.Bookmark;

public class BookmarkDeleted extends AnnotationDeleted {

    public BookmarkDeleted(Bookmark bookmark) {
        super(bookmark);
    }
}
