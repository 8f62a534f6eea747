// Stand-in for the product's annotation: what a user put on a target, in a collection, about a topic.
package renretia.social.model;

import java.util.Date;

public class Annotation {

    private final String id;
    private final String target;
    private final String collection;
    private final Topic topic;
    private final Creator creator;
    private final Date created = new Date();

    public Annotation(String id, String target, String collection, Topic topic, Creator creator) {
        this.id = id;
        this.target = target;
        this.collection = collection;
        this.topic = topic;
        this.creator = creator;
    }

    public String getId() {
        return id;
    }

    public String getTarget() {
        return target;
    }

    public String getCollection() {
        return collection;
    }

    public Topic getTopic() {
        return topic;
    }

    public Creator getCreator() {
        return creator;
    }

    public Date getCreated() {
        return created;
    }

    public static class Topic {

        private final String id;
        private final String title;

        public Topic(String id, String title) {
            this.id = id;
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class Creator {

        private final String userId;

        public Creator(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
