package utilities;

/**
* Wraps a String object so that its toString method returns string instead of its reference. This causes the actual
* string instead of the reference to be displayed when objects of this class are placed into JLists, JTables, or
* JTrees.
*/

public class StringWrapper {
    private String string = null;

    public StringWrapper(String string) {
        this.string = string;
    }

    /**
     * Returns the wrapped string, which is null if the wrapper was built with null.
     */
    public String toString() {
        return string;
    }
}
