// Stand-in for the product's event for a new comment.
package renretia.social.event;

import renretia.model.Query;
import renretia.social.model.Comment;

public class CommentCreated extends AnnotationCreated {

    public CommentCreated(Comment comment, Query query) {
        super(comment, query);
    }
}
