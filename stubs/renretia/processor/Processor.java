// Stand-in for the product's processing framework: one step of a sequence.
package renretia.processor;

public interface Processor<T> {

    T process(T item);
}
