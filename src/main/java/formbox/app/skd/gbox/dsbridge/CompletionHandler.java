package formbox.app.skd.gbox.dsbridge;

/**
 * Handed to an async JavaScript-callable method. Each call runs the page's callback once:
 * setProgressData sends an intermediate value, complete sends the final one.
 */
public interface CompletionHandler<T> {

    void complete(T retValue);

    void setProgressData(T value);
}
