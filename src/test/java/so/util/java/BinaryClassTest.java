/*
 * Checks that BinaryClass reads the name, package, superclass and interfaces from the bytes of a
 * compiled class. It also checks that BinaryClass and BinaryConstantPool throw ClassFormatError on
 * a wrong magic number or an unknown constant pool tag.
 */
package so.util.java;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.junit.Test;

public class BinaryClassTest {

    /** Set at run time, so the pool of this class holds a Long and a Double entry. */
    static final long LONG_CONSTANT = System.currentTimeMillis() > 0 ? 1234567890123L : 0;
    /**
     * Derived from LONG_CONSTANT, so it is not a compile-time constant either.
     */
    static final double DOUBLE_CONSTANT = LONG_CONSTANT * 0.5;

    static BinaryClass load(String resource) throws IOException {
        // A name with a leading slash is looked up from the class path root; one without it is
        // looked up in this class's package, so "BinaryClassTest.class" finds this test's own
        // class file.
        return BinaryClass.load(new DataInputStream(BinaryClassTest.class.getResourceAsStream(resource)));
    }

    @Test
    public void readsTheHeaderOfACompiledClass() throws IOException {
        BinaryClass c = load("/so/util/collections/ListenableCollections$ListenableCollectionImpl.class");
        assertEquals("so.util.collections.ListenableCollections$ListenableCollectionImpl", c.getClassName());
        assertEquals("so.util.collections", c.getPackage());
        assertEquals("java.util.AbstractCollection", c.getSuperClassName());
        assertArrayEquals(new String[] {"so.util.collections.ListenableCollection"}, c.getInterfaces());

        // past the two-slot Long and Double entries of its own pool
        BinaryClass test = load("BinaryClassTest.class");
        assertEquals("so.util.java.BinaryClassTest", test.getClassName());
        assertEquals("java.lang.Object", test.getSuperClassName());
    }

    @Test(expected = ClassFormatError.class)
    public void badMagicThrows() throws IOException {
        // The first four bytes are not the class file magic 0xCAFEBABE.
        BinaryClass.load(new DataInputStream(new ByteArrayInputStream(new byte[] {1, 2, 3, 4, 0, 0, 0, 0})));
    }

    @Test(expected = ClassFormatError.class)
    public void unknownPoolTagThrows() throws IOException {
        // The first two bytes give a pool count of 2, meaning one entry, and that entry's tag 2 is
        // not a defined constant pool tag.
        new BinaryConstantPool(new DataInputStream(new ByteArrayInputStream(new byte[] {0, 2, 2})));
    }
}
