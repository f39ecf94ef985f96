/*
 * A last-in-first-out stack over an ArrayList, with java.util.Stack's push, pop, peek and empty
 * calls but no locking.
 */
package oracle.oc4j.common;

import java.util.ArrayList;
import java.util.EmptyStackException;

/**
 * A stack without the synchronization of java.util.Stack, for state kept
 * by one thread.
 */
public class UnsynchronizedStack {

    /**
     * The top is the last element, so push and pop work at the list's end without shifting.
     */
    private ArrayList elements_ = new ArrayList();

    public Object push(Object item) {
        elements_.add(item);
        return item;
    }

    public Object pop() {
        // Empty pop and peek throw EmptyStackException, as java.util.Stack does.
        if (elements_.isEmpty())
            throw new EmptyStackException();
        return elements_.remove(elements_.size() - 1);
    }

    public Object peek() {
        if (elements_.isEmpty())
            throw new EmptyStackException();
        return elements_.get(elements_.size() - 1);
    }

    public boolean empty() {
        return elements_.isEmpty();
    }

    public int size() {
        return elements_.size();
    }

    public void clear() {
        elements_.clear();
    }
}
