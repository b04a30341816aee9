package so.util.java;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * This class represents a Java class in its compiled format.
 *
 */
public class BinaryClass {
	private Vector dependencies;
	private BinaryConstantPool cpool;
	private boolean haveLoadedNested = false;
	
	private String declaration;
	
	private int modifiers;
	private String superClass;
	private String[] interfaces;
	
	BinaryClass(Object source, String declaration, int modifiers, String superClass, String[] interfaces, Vector dependencies) {
		this.declaration = declaration;
		this.dependencies = dependencies;
		this.superClass = superClass;
		this.interfaces = interfaces;
		this.modifiers = modifiers;
	}

	/**
	 * Return the class name for this class.
	 */
	public final String getClassName() {
		return declaration;
	}


	/**
	 * Return the package name for this class.
	 */
	public final String getPackage() {
		// "java.util.Vector" gives "java.util"; a name without a dot gives "".
		int index = declaration.lastIndexOf('.');
		if (index == -1) {
			return "";
		}
		return declaration.substring(0, index);
	}
	

	/**
	 * Retrieve the modifiers (e.g. public, abstract, final) of the class.
	 */
	public final int getModifiers() {
		return modifiers;
	}
	
	/**
	 * Retrieve the superclass name of the class.
	 */
	public final String getSuperClassName() {
		return superClass;
	}
	
	/**
	 * Retrieve the interfaces implemented by the class.
	 */
	public final String[] getInterfaces() {
		return interfaces;
	}	
	

	
	/**
	 * Record a class that this class depends on, unless already recorded.
	 */
	public void addDependency(String c) {
		// Each name is kept once; contains compares with equals.
		if (c != null && !dependencies.contains(c)) {
			dependencies.addElement(c);
		}
	}
	
	/**
	 * Reads the header in class-file order: magic, versions, constant pool, access flags, this,
	 * super, interfaces. Later sections stay unread in the stream.
	 */
	public static BinaryClass load(DataInputStream in) throws IOException {
		int magic = in.readInt();		
		if (magic != Constants.JAVA_MAGIC) {
			throw new ClassFormatError("wrong magic: " + magic + ", expected " + Constants.JAVA_MAGIC);
		}
		
		// Read only to advance the stream; not kept.
		int minorVersion = in.readUnsignedShort();
		int majorVersion = in.readUnsignedShort();
		
		// constant pool
		BinaryConstantPool cpool = new BinaryConstantPool(in);
		Vector dependencies = cpool.getDependencies();
		// access flags
		int classMod = in.readUnsignedShort();
		String className = cpool.getDeclaration(in.readUnsignedShort());
		String superClassName = cpool.getDeclaration(in.readUnsignedShort());
		
		// interfaces
		String[] interfaces = new String[in.readUnsignedShort()];
		for (int i=0;i<interfaces.length;i++) {
			interfaces[i] = cpool.getDeclaration(in.readUnsignedShort());
		}
		
		BinaryClass c = new BinaryClass(null, className, classMod, superClassName, interfaces, dependencies);
		c.cpool = cpool;
		// A null superclass name adds nothing.
		c.addDependency(superClassName);
		return c;
	}
}
