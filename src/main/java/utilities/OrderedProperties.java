package utilities;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
* Use the Properties class to manage a properties file, retaining the order of
* keys as they were added. Note that getProperties() creates a new
* OrderedProperties and returns it rather than returning an existing one.
*/

public class OrderedProperties extends Properties
{
    // Set of the keys to the properties.
    private Vector orderedKeys;
    
//-----------------------------------------------------------------------------//

    /**
    * Create a new instance of an OrderedProperties object.
    */
    
    public OrderedProperties()
    {
        // The vector holds each key once, in the order it was first put; keys() and
        // propertyNames() list this vector rather than the hash table.
        orderedKeys = new Vector();
    }

//-----------------------------------------------------------------------------//

    /** Return an enumeration of the keys in the properties.
    * @return An enumeration of the keys in the order they were added.
    */
    
    public synchronized Enumeration keys()
    {
        // Iteration follows insertion order, not hash order, because the keys come from the
        // vector.
        return orderedKeys.elements();
    }

//-----------------------------------------------------------------------------//

    /** Return an enumeration of the keys in the properties.
    * @return An enumeration of the keys in the order they were added.
    */
    
    public Enumeration propertyNames()
    {
        // Only keys put into this object are listed; keys held only in default properties are not
        // included.
        return orderedKeys.elements();
    }

//-----------------------------------------------------------------------------//

    /** Store a new property.
    * @param key The key for the new property.
    * @param value The value for the new property.
    * @return The previous property value. Null is returned if there wasn't one.
    */
    
    public synchronized Object put(Object key, Object value)
    {
        // A key is recorded only when it had no earlier value, so replacing a value keeps the
        // key's original position. The hash table rejects null keys and values before the vector
        // is touched.
        Object previousValue = super.put(key, value);

        if (previousValue == null)
            orderedKeys.add(key);

        return previousValue;
    }

//-----------------------------------------------------------------------------//

    /** Remove a property.
    * @param key The key of the property to be removed.
    * @return The value of the removed property. Null is returned if the
    * property did not exist.
    */
    
    public synchronized Object remove(Object key)
    {
        Object previousValue = super.remove(key);

        // Only a key that was present is dropped from the vector, which keeps the vector and the
        // table in step.
        if (previousValue != null)
            orderedKeys.remove(key);

        return previousValue;
    }

//-----------------------------------------------------------------------------//
    
    /** Create and save a properties file.
    * @param path The properties file absolute path.
    * @param properties The properties to save.
    */
    
    public static void createPropertiesFile(String path,
        OrderedProperties properties)
    {
        FileOutputStream fos = null;
        
        // Nothing is written unless the path, or its nearest existing ancestor, is writable; an
        // IOException is printed, not thrown.
        if (Utilities.isWritable(path))
        {
            try
            {
                fos = new FileOutputStream(path);
                properties.store(fos, null);
                fos.flush();
                fos.close();
                // After a successful close the field is cleared, so the final close does nothing;
                // after an exception it closes the stream that is still open.
                fos = null;
            }
            
            catch (IOException ioe)
            {System.out.println(ioe);}
        }

        Utilities.close(fos);
    }

//-----------------------------------------------------------------------------//
    
    /** Get the properties for the specified resource.
    * @param path The properties file absolute path.
    * @return The properties for the resource. An OrderedProperties object with
    * no properties is returned if no properties are found.
    */
    
    public static OrderedProperties getProperties(String path)
    {
        // The result is never null: a missing or unreadable file gives an empty object, and a
        // failed read keeps whatever was loaded before the error.
        OrderedProperties properties = new OrderedProperties();

        if (Utilities.isReadable(path))
        {
            FileInputStream fis = null;
    
            try
            {
                fis = new FileInputStream(path);
                properties.load(fis);
                fis.close();
                fis = null;
            }
            
            catch (FileNotFoundException ie) {}
            
            catch (IOException ioe)
            {System.out.println(ioe);}
    
            Utilities.close(fis);
        }
        

        return properties;
    }
    
}
