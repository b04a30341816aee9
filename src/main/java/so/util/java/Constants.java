/*
 * Holds the class-file magic number and the constant pool tag values that BinaryConstantPool
 * switches on when it reads each entry's tag byte; a tag not listed here makes that reader throw
 * ClassFormatError.
 */
package so.util.java;

/**
 * Numbers of the class-file format: the magic and the constant pool tags.
 */
public interface Constants {
	public static final int JAVA_MAGIC = 0xCAFEBABE;

	public static final int CONSTANT_Utf8 = 1;
	public static final int CONSTANT_Integer = 3;
	public static final int CONSTANT_Float = 4;
	/**
	 * Long and Double entries take two pool slots, so BinaryConstantPool skips the next index
	 * after each.
	 */
	public static final int CONSTANT_Long = 5;
	public static final int CONSTANT_Double = 6;
	public static final int CONSTANT_Class = 7;
	public static final int CONSTANT_String = 8;
	public static final int CONSTANT_Fieldref = 9;
	public static final int CONSTANT_Methodref = 10;
	public static final int CONSTANT_InterfaceMethodref = 11;
	public static final int CONSTANT_NameAndType = 12;
	public static final int CONSTANT_MethodHandle = 15;
	public static final int CONSTANT_MethodType = 16;
	public static final int CONSTANT_Dynamic = 17;
	public static final int CONSTANT_InvokeDynamic = 18;
	public static final int CONSTANT_Module = 19;
	public static final int CONSTANT_Package = 20;
}
