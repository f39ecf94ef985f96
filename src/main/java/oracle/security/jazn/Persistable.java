/*
 * Contract for objects tracked with a dirty flag and written to their store by persist, which may
 * throw JAZNException.
 */
package oracle.security.jazn;

/**
 * An object whose state can be written to its backing store. Changes mark it dirty; persist
 * writes it.
 */
public interface Persistable {

    void setDirtyBit();

    void setDirtyBit(boolean isDirty);

    boolean isDirty();

    void persist() throws JAZNException;
}
