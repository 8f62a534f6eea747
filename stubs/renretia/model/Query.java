// Stand-in for the product's search query.
package renretia.model;

public class Query {

    private final String value;

    public Query(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
