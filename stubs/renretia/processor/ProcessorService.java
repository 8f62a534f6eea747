// Stand-in for the product's processing framework: runs an item through a sequence.
package renretia.processor;

public class ProcessorService {

    public <T> T run(Sequence<T> sequence, T item) {
        for (Processor<T> processor : sequence) {
            item = processor.process(item);
        }
        return item;
    }
}
