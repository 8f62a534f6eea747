// Stand-in for the product's processing framework: the named, ordered processors an item runs through.
package renretia.processor;

import java.util.ArrayList;

public class Sequence<T> extends ArrayList<Processor<T>> {

    private final String name;

    public Sequence(String name) {
        this.name = name;
    }
}
