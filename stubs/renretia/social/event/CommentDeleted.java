// Stand-in for the product's event for a deleted comment.
package renretia.social.event;

import renretia.social.model.Comment;

public class CommentDeleted extends AnnotationDeleted {

    public CommentDeleted(Comment comment) {
        super(comment);
    }
}
