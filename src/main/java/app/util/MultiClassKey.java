/*
 * A key built from two classes. It equals only another MultiClassKey whose first and second
 * classes are equal, and its hash combines both.
 */
package app.util;

public class MultiClassKey {
    public Class<?> first;
    public Class<?> second;

    public MultiClassKey(Class<?> first, Class<?> second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Both fields must be set before equals or hashCode is called, since both dereference them.
     * Changing a field while the key sits in a hash map makes the entry unfindable.
     */
    public MultiClassKey() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || MultiClassKey.class != o.getClass()) return false;
        MultiClassKey that = (MultiClassKey) o;
        if (!first.equals(that.first)) return false;
        if (!second.equals(that.second)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = first.hashCode();
        result = 31 * result + second.hashCode();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MultiClassKey{");
        sb.append("first=").append(first);
        sb.append(", second=").append(second);
        sb.append('}');
        return sb.toString();
    }
}
