// Stand-in for the product's search response, with the platform that answered it.
package renretia.model;

import java.util.Map;

public class Response {

    private final Platform platform;
    private final Hits hits;
    private final long queryTime;
    private final int page;

    public Response(Platform platform, long hits, long queryTime, int page) {
        this.platform = platform;
        this.hits = new Hits(hits);
        this.queryTime = queryTime;
        this.page = page;
    }

    public Platform getPlatform() {
        return platform;
    }

    public Hits getHits() {
        return hits;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public int getPage() {
        return page;
    }

    public static class Platform {

        private final String name;
        private final Map<String, String> parameters;

        public Platform(String name, Map<String, String> parameters) {
            this.name = name;
            this.parameters = parameters;
        }

        public String getName() {
            return name;
        }

        public boolean hasParameter(String parameter) {
            return parameters.containsKey(parameter);
        }

        public boolean getParameterBooleanValue(String parameter) {
            return Boolean.parseBoolean(parameters.get(parameter));
        }
    }

    public static class Hits {

        private final long actual;

        Hits(long actual) {
            this.actual = actual;
        }

        public long getActual() {
            return actual;
        }
    }
}
