package so.util.java;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The constant pool of a class file. Only the UTF-8 strings and the Class entries are kept; the
 * other entries are read past, so the stream is left just after the pool.
 */
public class BinaryConstantPool implements Constants {
	private String[] utf8;
	/**
	 * For a Class entry, the index of its name; 0 for the other entries.
	 */
	private int[] classNames;

	public BinaryConstantPool(DataInputStream in) throws IOException {
		int count = in.readUnsignedShort();
		utf8 = new String[count];
		classNames = new int[count];
		// Entry 0 is not in the file.
		for (int i = 1; i < count; i++) {
			int tag = in.readUnsignedByte();
			switch (tag) {
			case CONSTANT_Utf8:
				utf8[i] = in.readUTF();
				break;
			case CONSTANT_Class:
				classNames[i] = in.readUnsignedShort();
				break;
			case CONSTANT_String:
			case CONSTANT_MethodType:
			case CONSTANT_Module:
			case CONSTANT_Package:
				in.readUnsignedShort();
				break;
			case CONSTANT_MethodHandle:
				in.readUnsignedByte();
				in.readUnsignedShort();
				break;
			case CONSTANT_Integer:
			case CONSTANT_Float:
			case CONSTANT_Fieldref:
			case CONSTANT_Methodref:
			case CONSTANT_InterfaceMethodref:
			case CONSTANT_NameAndType:
			case CONSTANT_Dynamic:
			case CONSTANT_InvokeDynamic:
				in.readInt();
				break;
			case CONSTANT_Long:
			case CONSTANT_Double:
				in.readLong();
				// These take two slots.
				i++;
				break;
			default:
				throw new ClassFormatError("unknown constant pool tag " + tag + " at " + i);
			}
		}
	}

	/**
	 * The dotted name of the Class entry at index: "java/util/Vector" gives "java.util.Vector".
	 * Index 0, the superclass of java.lang.Object, gives null.
	 */
	public String getDeclaration(int index) {
		if (index == 0) {
			return null;
		}
		return utf8[classNames[index]].replace('/', '.');
	}

	/**
	 * The dotted names of all Class entries, each once, in pool order.
	 */
	public Vector getDependencies() {
		Vector v = new Vector();
		for (int i = 1; i < classNames.length; i++) {
			if (classNames[i] != 0) {
				String name = getDeclaration(i);
				if (!v.contains(name)) {
					v.addElement(name);
				}
			}
		}
		return v;
	}
}
