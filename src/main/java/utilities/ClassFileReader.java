package utilities;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

/** Reads Java class files to find the names of the class file paths
　used.
　*/
public class ClassFileReader {
	
	//Fields
	private static String className = null;
	/**
	 * These maps, the class name and the stream are static and shared by every call, so reads must
	 * not overlap. The maps hold only the constant pool of the file being read, keyed by constant
	 * pool index.
	 */
	private static TreeMap stringMap = new TreeMap();
	private static TreeMap classIndexMap = new TreeMap();
	private static TreeMap nameIndexMap = new TreeMap();
	private static TreeMap descriptorIndexMap = new TreeMap();
	private static DataInputStream classFileReader = null;
	
	//Methods
	
	//Public methods
	/** Gets the local class file paths used, directly or indirectly,
	　by the specified class file.
	　@param classFilePath The relative path to the class file.
	　@param classFilePaths The relative paths to the class files.
	　*/
	public static void getLocalClassFilePathsUsed(String classFilePath, TreeSet classFilePaths) {
		// The directory paths are gathered into a set that is then dropped.
		getLocalClassFilePathsUsed(classFilePath, classFilePaths, new TreeSet());
	}
	/** Gets the local class file paths and directory paths used,
	　directly or indirectly, by the specified class file.
	　@param classFilePath The relative path to the class file.
	　@param classFilePaths The relative paths to the class files.
	　@param directoryPaths The relative paths to the directories.
	　*/
	public static void getLocalClassFilePathsUsed(String classFilePath, TreeSet classFilePaths, TreeSet directoryPaths) {
		File classFile = new File(Environment.USER_CLASS_DIRECTORY_PATH + File.separator + classFilePath);
		// The add fails for a path already registered, which ends the recursion when classes use
		// each other in a cycle. A path whose file is absent from the user class directory is
		// neither registered nor followed.
		if (classFile.isFile() && classFilePaths.add(classFilePath)) { //If the class file exists and was not previously registered ...
			//Gets the directory of the class file, and registers it.
			int lastSeparatorIndex = classFilePath.lastIndexOf(File.separator);
			// A class in the top-level directory has no separator and adds no directory path.
			if (lastSeparatorIndex > -1) { //If the class file has a directory ...
				directoryPaths.add(classFilePath.substring(0, lastSeparatorIndex));
			}
			//Gets the class names used by the class file.
			TreeSet classNames = new TreeSet();
			getClassNamesUsed(classFilePath, classNames);
			//Gets the local class file paths used by each used class name.
			Iterator i = classNames.iterator();
			while (i.hasNext()) { //For each used class name ...
				// Each used class name becomes a path and is walked the same way, so classes used
				// indirectly are registered too.
				String classFilePath2 = Utilities.getClassFilePath(i.next().toString());
				getLocalClassFilePathsUsed(classFilePath2, classFilePaths, directoryPaths);
			}
		}
	}
	/** Gets the names of the classes used, directly or indirectly,
	　by the specified class file.
	　@param classFilePath The relative path to the class file.
	　@param classNames The names of the classes.
	　*/
	public static void getClassNamesUsed(String classFilePath, TreeSet classNames) { //Depth-first recursive
		// className is static state read by the InnerClasses parser and the name filters, so it
		// must be set before the file is read. Each recursive call for an inner class overwrites
		// it.
		className = Utilities.getClassName(classFilePath);
		TreeSet innerClassNames = new TreeSet();
		getClassNamesUsed(classFilePath, classNames, innerClassNames);
		Iterator i = innerClassNames.iterator();
		while (i.hasNext()) { //For each inner class name ...
			String classFilePath2 = Utilities.getClassFilePath(i.next().toString());
			// Inner classes are read with the same collector, so names used by them count as used
			// by the outer class. Each level adds its own inner classes, so nesting at any depth
			// is followed.
			getClassNamesUsed(classFilePath2, classNames);
		}
	}
	/** Gets the names of the classes and inner classes of the specified
	　class used directly.
	　@param classFilePath The relative path to the class file.
	　@param classNames The names of the classes.
	　@param innerClassNames The names of the inner classes.
	　*/
	private static void getClassNamesUsed(String classFilePath, TreeSet classNames, TreeSet innerClassNames) {
		File classFile = new File(Environment.USER_CLASS_DIRECTORY_PATH + File.separator + classFilePath);
		if (classFile.isFile()) { //If the class file exists ...
			try {
				// The stream is kept in a static field because every private parser reads from it.
				classFileReader = new DataInputStream(new FileInputStream(classFile));
				//u4 magic
				classFileReader.readInt();
				//u2 minor_version
				classFileReader.readUnsignedShort();
				//u2 major_version
				classFileReader.readUnsignedShort();
				//u2 constant_pool_count
				//cp_info constant_pool[constant_pool_count-1]
				getConstantPool();
				//u2 access_flags
				classFileReader.readUnsignedShort();
				//u2 this_class
				classFileReader.readUnsignedShort();
				//u2 super_class
				classFileReader.readUnsignedShort();
				//u2 interfaces_count
				//u2 interfaces[interfaces_count]
				getInterfaces();
				//u2 fields_count
				//field_info fields[fields_count]
				getFields(innerClassNames);
				//u2 methods_count
				//method_info methods[methods_count]
				getMethods(innerClassNames);
				//u2 attributes_count
				//attribute_info attributes[attributes_count]
				getAttributes(innerClassNames);
				// Both scans read the maps filled by getConstantPool for this file, so they must
				// run before another file is opened.
				getClassNamesInNames(classNames);
				getClassNamesInDescriptors(classNames);
				classFileReader.close();
				// On success the field is null before the close below. After an IOException the
				// open stream is still held and is handed to Utilities.close.
				classFileReader = null;
			} catch(IOException e) {
				// The exception is printed and not rethrown. Names from this file's constant pool
				// are then not added, because they are collected only after a full parse, but
				// inner class names found before the failure stay in the set.
				System.out.println(e);
			}
			Utilities.close(classFileReader);
		}
	}
	
	
	//Private methods
	private static void getConstantPool() throws IOException {
		boolean wideItem = false;
		int classIndex = -1, nameIndex = -1, descriptorIndex = -1;
		stringMap.clear();
		classIndexMap.clear();
		nameIndexMap.clear();
		descriptorIndexMap.clear();
		
		// Entries are numbered from 1 to constantPoolCount - 1, and i is the index later used as
		// the key in every map.
		short constantPoolCount = classFileReader.readShort();
		for (int i = 1; i < constantPoolCount; i++) {
			// A long or double takes two constant pool slots, and the second slot has no bytes in
			// the file, so it is skipped without reading. For example, a long at index 5 makes the
			// next entry index 7.
			if (wideItem) { //If the previous item is a long or a double ...
				wideItem = false;
				continue;
			}
			//u1 tag
			int tag = classFileReader.readByte() & 0xff;
			switch(tag) {
				case 1: //CONSTANT_Utf8_info
					//u2 length
					//u1 bytes[length]
					stringMap.put(new Integer(i), classFileReader.readUTF());
					break;
				case 3: //CONSTANT_Integer_info
				case 4: //CONSTANT_Float_info
					//u4 bytes
					classFileReader.readInt();
					break;
				case 5: //CONSTANT_Long_info
				case 6: //CONSTANT_Double_info
					//u4 high_bytes
					classFileReader.readInt();
					//u4 low_bytes
					classFileReader.readInt();
					wideItem = true;
					break;
				case 7: //CONSTANT_Class_info
					//u2 name_index
					nameIndex = classFileReader.readUnsignedShort();
					// Maps the Class entry index to the index of its name string. The names are
					// collected as used classes after the parse.
					nameIndexMap.put(new Integer(i), new Integer(nameIndex));
					break;
				case 8: //CONSTANT_String_info
					//u2 string_index
					classFileReader.readUnsignedShort();
					break;
				case 9: //CONSTANT_Fieldref_info
				case 10: //CONSTANT_Methodref_info
				case 11: //CONSTANT_InterfaceMethodref_info
					//u2 class_index
					classIndex = classFileReader.readUnsignedShort();
					classIndexMap.put(new Integer(i), new Integer(classIndex));
					//u2 name_and_type_index
					classFileReader.readUnsignedShort();
					break;
				case 12: //CONSTANT_NameAndType_info
					//u2 name_index
					classFileReader.readUnsignedShort();
					//u2 descriptor_index
					descriptorIndex = classFileReader.readUnsignedShort();
					// Only the descriptor is kept. The class names inside it are collected after
					// the parse.
					descriptorIndexMap.put(new Integer(i), new Integer(descriptorIndex));
					break;
				case 15: //CONSTANT_MethodHandle_info
					//u1 reference_kind
					classFileReader.readByte();
					//u2 reference_index
					classFileReader.readUnsignedShort();
					break;
				case 16: //CONSTANT_MethodType_info
					//u2 descriptor_index
					classFileReader.readUnsignedShort();
					break;
				case 18: //CONSTANT_InvokeDynamic_info
					//u2 bootstrap_method_attr_index
					classFileReader.readUnsignedShort();
					//u2 name_and_type_index
					classFileReader.readUnsignedShort();
					break;
				default:
					System.out.println("Unknown constant pool tag " + tag);
			}
		}
	}
	private static void getInterfaces() throws IOException {
		int interfacesCount = classFileReader.readUnsignedShort();
		for (int i = 0; i < interfacesCount; i++) {
			//u2 interface_index
			classFileReader.readUnsignedShort();
		}
	}
	private static void getFields(TreeSet innerClassNames) throws IOException {
		int fieldsCount = classFileReader.readUnsignedShort();
		for (int i = 0; i < fieldsCount; i++) {
			//u2 access_flags
			classFileReader.readUnsignedShort();
			//u2 name_index
			classFileReader.readUnsignedShort();
			//u2 descriptor_index
			classFileReader.readUnsignedShort();
			//u2 attributes_count
			//attribute_info attributes[attributes_count]
			getAttributes(innerClassNames);
		}
	}
	private static void getMethods(TreeSet innerClassNames) throws IOException {
		int methodsCount = classFileReader.readUnsignedShort();
		for (int i = 0; i < methodsCount; i++) {
			//u2 access_flags
			classFileReader.readUnsignedShort();
			//u2 name_index
			classFileReader.readUnsignedShort();
			//u2 descriptor_index
			classFileReader.readUnsignedShort();
			//u2 attributes_count
			//attribute_info attributes[attributes_count]
			getAttributes(innerClassNames);
		}
	}
	private static void getAttributes(TreeSet innerClassNames) throws IOException {
		int attributesCount = classFileReader.readUnsignedShort();
		for (int i = 0; i < attributesCount; i++) {
			//u2 attribute_name_index
			int attributeNameIndex = classFileReader.readUnsignedShort();
			//u4 attribute_length
			int attributeLength = classFileReader.readInt();
			// Every known attribute body is consumed by its own parser, byte for byte, and an
			// unknown one is skipped by its length, or all later reads fall out of step.
			String attributeName = stringMap.get(new Integer(attributeNameIndex)).toString();
			if (attributeName.equals("AnnotationDefault")) {
				getAnnotationDefaultAttribute();
			} else if (attributeName.equals("Code")) {
				// Code carries its own attributes, parsed with the same inner class set.
				getCodeAttribute(innerClassNames);
			} else if (attributeName.equals("ConstantValue")) {
				getConstantValueAttribute();
			} else if (attributeName.equals("Deprecated")) {
				getDeprecatedAttribute();
			} else if (attributeName.equals("EnclosingMethod")) {
				getEnclosingMethodAttribute();
			} else if (attributeName.equals("Exceptions")) {
				getExceptionsAttribute();
			} else if (attributeName.equals("InnerClasses")) {
				getInnerClassesAttribute(innerClassNames);
			} else if (attributeName.equals("LineNumberTable")) {
				getLineNumberTableAttribute();
			} else if (attributeName.equals("LocalVariableTable")) {
				getLocalVariableTableAttribute();
			} else if (attributeName.equals("LocalVariableTypeTable")) {
				getLocalVariableTypeTableAttribute();
			} else if (attributeName.equals("RuntimeInvisibleAnnotations")) {
				getRuntimeInvisibleAnnotationsAttribute();
			} else if (attributeName.equals("RuntimeInvisibleParameterAnnotations")) {
				getRuntimeInvisibleParameterAnnotationsAttribute();
			} else if (attributeName.equals("RuntimeVisibleAnnotations")) {
				getRuntimeVisibleAnnotationsAttribute();
			} else if (attributeName.equals("RuntimeVisibleParameterAnnotations")) {
				getRuntimeVisibleParameterAnnotationsAttribute();
			} else if (attributeName.equals("SourceFile")) {
				getSourceFileAttribute();
			} else if (attributeName.equals("Signature")) {
				getSignatureAttribute();
			} else if (attributeName.equals("StackMapTable")) {
				getStackMapTableAttribute();
			} else if (attributeName.equals("Synthetic")) {
				getSyntheticAttribute();
			} else {
				System.out.println("Unknown attribute name " + attributeName);
				classFileReader.skipBytes(attributeLength);
			}
		}
	}
	/** AnnotationDefault_attribute in Java Virtual Machine Specification
	　*/
	private static void getAnnotationDefaultAttribute() throws IOException {
		//default_value
		getElementValue();
	}
	/** Code_attribute in Java Virtual Machine Specification
	　*/
	private static void getCodeAttribute(TreeSet innerClassNames) throws IOException {
		//u2 max_stack
		classFileReader.readUnsignedShort();
		//u2 max_locals
		classFileReader.readUnsignedShort();
		//u4 code_length
		int codeLength = classFileReader.readInt();
		//u1 code[code_length]
		classFileReader.skipBytes(codeLength);
		//u2 exception_table_length
		//exception_info exception_table[exception_table_length]
		getExceptionTable();
		//u2 attributes_count
		//attribute_info attributes[attributes_count]
		getAttributes(innerClassNames);
	}
	/** ConstantValue_attribute in Java Virtual Machine Specification
	　*/
	private static void getConstantValueAttribute() throws IOException {
		//u2 constantvalue_index
		classFileReader.readUnsignedShort();
	}
	/** Deprecated_attribute in Java Virtual Machine Specification
	　*/
	private static void getDeprecatedAttribute() throws IOException {
	}
	/** EnclosingMethod_attribute in Java Virtual Machine Specification
	　*/
	private static void getEnclosingMethodAttribute() throws IOException {
		//u2 class_index
		classFileReader.readUnsignedShort();
		//u2 method_index
		classFileReader.readUnsignedShort();
	}
	/** Exceptions_attribute in Java Virtual Machine Specification
	　*/
	private static void getExceptionsAttribute() throws IOException {
		//u2 number_of_exceptions
		int numberOfExceptions = classFileReader.readUnsignedShort();
		//u2 exception_index_table[number_of_exceptions]
		for (int i = 0; i < numberOfExceptions; i++) {
			classFileReader.readUnsignedShort();
		}
	}
	/** InnerClasses_attribute in Java Virtual Machine Specification
	　*/
	private static void getInnerClassesAttribute(TreeSet innerClassNames) throws IOException {
		//u2 number_of_classes
		int numberOfClasses = classFileReader.readUnsignedShort();
		//InnerClasses[number_of_classes]
		for (int i = 0; i < numberOfClasses; i++) {
			//u2 inner_class_info_index
			classFileReader.readUnsignedShort();
			//u2 outer_class_info_index
			int outerClassInfoIndex = classFileReader.readUnsignedShort();
			//u2 inner_name_index
			int innerNameIndex = classFileReader.readUnsignedShort();
			//u2 inner_class_access_flags
			classFileReader.readUnsignedShort();
			// An inner_name_index of 0 marks an anonymous class, and an outer_class_info_index of 0 a
			// local one. Such entries are not added to the inner class names.
			if (innerNameIndex > 0 && outerClassInfoIndex > 0) { //If the inner class is a member ...
				// outer_class_info_index points at a Class entry, which is mapped to its name
				// string and then to dotted form.
				Integer outerClassNameIndex = (Integer)nameIndexMap.get(new Integer(outerClassInfoIndex));
				String outerClassName = stringMap.get(outerClassNameIndex).toString().replace('/', '.');
				// InnerClasses also lists entries whose outer class is another class, including
				// the class enclosing this one. Keeping only entries owned by this class stops the
				// walk from going back to the outer class and looping.
				if (outerClassName.equals(className)) { //If the class is the outer class ...
					String innerName = stringMap.get(new Integer(innerNameIndex)).toString();
					// This forms the binary name of the inner class, so a.B with inner name C
					// gives a.B$C.
					String innerClassName = outerClassName + "$" + innerName;
					innerClassNames.add(innerClassName);
				}
			}
		}
	}
	/** LineNumberTable_attribute in Java Virtual Machine Specification
	　*/
	private static void getLineNumberTableAttribute() throws IOException {
		//u2 line_number_table_length
		int lineNumberTableLength = classFileReader.readUnsignedShort();
		//line_number_info line_number_table[line_number_table_length]
		for (int i = 0; i < lineNumberTableLength; i++) {
			//u2 start_pc
			classFileReader.readUnsignedShort();
			//u2 line_number
			classFileReader.readUnsignedShort();
		}
	}
	/** LocalVariableTable_attribute in Java Virtual Machine Specification
	　*/
	private static void getLocalVariableTableAttribute() throws IOException {
		//u2 local_variable_table_length
		int localVariableTableLength = classFileReader.readUnsignedShort();
		//local_variable_info local_variable_table[local_variable_table_length]
		for (int i = 0; i < localVariableTableLength; i++) {
			//u2 start_pc
			classFileReader.readUnsignedShort();
			//u2 length
			classFileReader.readUnsignedShort();
			//u2 name_index
			classFileReader.readUnsignedShort();
			//u2 descriptor_index
			classFileReader.readUnsignedShort();
			//u2 index
			classFileReader.readUnsignedShort();
		}
	}
	/** LocalVariableTypeTable_attribute in Java Virtual Machine Specification
	　*/
	private static void getLocalVariableTypeTableAttribute() throws IOException {
		//u2 local_variable_type_table_length
		int localVariableTypeTableLength = classFileReader.readUnsignedShort();
		//local_variable_type_info local_variable_type_table[local_variable_type_table_length]
		for (int i = 0; i < localVariableTypeTableLength; i++) {
			//u2 start_pc
			classFileReader.readUnsignedShort();
			//u2 length
			classFileReader.readUnsignedShort();
			//u2 name_index
			classFileReader.readUnsignedShort();
			//u2 signature_index
			classFileReader.readUnsignedShort();
			//u2 index
			classFileReader.readUnsignedShort();
		}
	}
	/** RuntimeInvisibleAnnotations_attribute in Java Virtual Machine Specification
	　*/
	private static void getRuntimeInvisibleAnnotationsAttribute() throws IOException {
		//u2 num_annotations
		int numAnnotations = classFileReader.readUnsignedShort();
		//annotation annotations[num_annotations]
		for (int i = 0; i < numAnnotations; i++) {
			getAnnotation();
		}
	}
	/** RuntimeInvisibleParameterAnnotations_attribute in Java Virtual Machine Specification
	　*/
	private static void getRuntimeInvisibleParameterAnnotationsAttribute() throws IOException {
		//u1 num_parameters
		int numParameters = classFileReader.readUnsignedByte();
		//parameter_annotation parameter_annotations[num_parameters]
		for (int i = 0; i < numParameters; i++) {
			//u2 num_annotations
			int numAnnotations = classFileReader.readUnsignedShort();
			//annotation annotations[num_annotations]
			for (int j = 0; j < numAnnotations; j++) {
				getAnnotation();
			}
		}
	}
	/** RuntimeVisibleAnnotations_attribute in Java Virtual Machine Specification
	　*/
	private static void getRuntimeVisibleAnnotationsAttribute() throws IOException {
		//u2 num_annotations
		int numAnnotations = classFileReader.readUnsignedShort();
		//annotation annotations[num_annotations]
		for (int i = 0; i < numAnnotations; i++) {
			getAnnotation();
		}
	}
	/** RuntimeVisibleParameterAnnotations_attribute in Java Virtual Machine Specification
	　*/
	private static void getRuntimeVisibleParameterAnnotationsAttribute() throws IOException {
		//u1 num_parameters
		int numParameters = classFileReader.readUnsignedByte();
		//parameter_annotation parameter_annotations[num_parameters]
		for (int i = 0; i < numParameters; i++) {
			//u2 num_annotations
			int numAnnotations = classFileReader.readUnsignedShort();
			//annotation annotations[num_annotations]
			for (int j = 0; j < numAnnotations; j++) {
				getAnnotation();
			}
		}
	}
	/** SourceFile_attribute in Java Virtual Machine Specification
	　*/
	private static void getSourceFileAttribute() throws IOException {
		//u2 sourcefile_index
		classFileReader.readUnsignedShort();
	}
	/** Signature_attribute in Java Virtual Machine Specification
	　*/
	private static void getSignatureAttribute() throws IOException {
		//u2 signature_index
		classFileReader.readUnsignedShort();
	}
	/** StackMapTable_attribute in Java Virtual Machine Specification
	　*/
	private static void getStackMapTableAttribute() throws IOException {
		//u2 number_of_entries
		int numberOfEntries = classFileReader.readUnsignedShort();
		//stack_map_frame entries[number_of_entries]
		for (int i = 0; i < numberOfEntries; i++) {
			//u1 frame_type
			int frameType = classFileReader.readByte() & 0xff;
			// Frame type ranges are 0-63 same, 64-127 one stack item, 128-246 reserved with
			// nothing more read, 247 extended one stack item, 248-250 chop, 251 same extended,
			// 252-254 append and 255 full.
			if (frameType <= 63) { //If the stack map type is same ...
				getSameFrame();
			} else if (frameType <= 127) {
				//If the stack map type is same_locals_1_stack_item ...
				getSameLocals1StackItemFrame();
			} else if (frameType <= 246) { //reserved
			} else if (frameType == 247) {
				//If the stack map type is same_locals_1_stack_item_Extended ...
				getSameLocals1StackItemFrameExtended();
			} else if (frameType <= 250) {
				//If the stack map type is chop ...
				getChopFrame();
			} else if (frameType == 251) {
				//If the stack map type is same_frame_extended ...
				getSameFrameExtended();
			} else if (frameType <= 254) {
				//If the stack map type is append ...
				getAppendFrame(frameType);
			} else if (frameType <= 255) {
				//If the stack map type is full_frame ...
				getFullFrame();
			}
		}
	}
	/** same_frame in Java Virtual Machine Specification
	　*/
	private static void getSameFrame() throws IOException {
	}
	/** same_locals_1_stack_item_frame in Java Virtual Machine Specification
	　*/
	private static void getSameLocals1StackItemFrame() throws IOException {
		//verification_type_info stack[1]
		getVerificationType();
	}
	/** same_locals_1_stack_item_frame_extended in Java Virtual Machine Specification
	　*/
	private static void getSameLocals1StackItemFrameExtended() throws IOException {
		//u2 offset_delta
		classFileReader.readUnsignedShort();
		//verification_type_info stack[1]
		getVerificationType();
	}
	/** chop_frame in Java Virtual Machine Specification
	　*/
	private static void getChopFrame() throws IOException {
		//u2 offset_delta
		classFileReader.readUnsignedShort();
	}
	/** same_frame_extended in Java Virtual Machine Specification
	　*/
	private static void getSameFrameExtended() throws IOException {
		//u2 offset_delta
		classFileReader.readUnsignedShort();
	}
	/** append_frame in Java Virtual Machine Specification
	　*/
	private static void getAppendFrame(int frameType) throws IOException {
		//u2 offset_delta
		classFileReader.readUnsignedShort();
		//verification_type_info locals[frame_type-251]
		int k = frameType - 251;
		// frame_type - 251 locals follow, so 252 gives 1 and 254 gives 3.
		for (int i = 0; i < k; i++) {
			getVerificationType();
		}
	}
	/** full_frame in Java Virtual Machine Specification
	　*/
	private static void getFullFrame() throws IOException {
		//u2 offset_delta
		classFileReader.readUnsignedShort();
		//u2 number_of_locals
		int numberOfLocals = classFileReader.readUnsignedShort();
		//verification_type_info locals[number_of_locals]
		for (int i = 0; i < numberOfLocals; i++) {
			getVerificationType();
		}
		//u2 number_of_stack_items
		int numberOfStackItems = classFileReader.readUnsignedShort();
		//verification_type_info stack[number_of_stack_items]
		for (int i = 0; i < numberOfStackItems; i++) {
			getVerificationType();
		}
	}
	/** verification_type_info in Java Virtual Machine Specification
	　*/
	private static void getVerificationType() throws IOException {
		//u1 tag
		int tag = classFileReader.readByte() & 0xff;
		// Only Object and Uninitialized carry a u2 after the tag. The other tags are one byte in
		// all.
		switch(tag) {
			case 0: //ITEM_Top
			case 1: //ITEM_Integer
			case 2: //ITEM_Float
			case 3: //ITEM_Double
			case 4: //ITEM_Long
			case 5: //ITEM_Null
			case 6: //ITEM_UninitializedThis
				break;
			case 7: //ITEM_Object
				//u2 cpool_index
				classFileReader.readUnsignedShort();
				break;
			case 8: //ITEM_Uninitialized
				//u2 offset
				classFileReader.readUnsignedShort();
				break;
			default:
				System.out.println("Unknown verification type tag " + tag);
		}
	}
	/** Synthetic_attribute in Java Virtual Machine Specification
	　*/
	private static void getSyntheticAttribute() throws IOException {
	}
	/** annotation in Java Virtual Machine Specification
	　*/
	private static void getAnnotation() throws IOException {
		//u2 type_index
		classFileReader.readUnsignedShort();
		//u2 num_element_value_pairs
		int numElementValuePairs = classFileReader.readUnsignedShort();
		//element_value_pair element_value_pairs[num_element_value_pairs]
		for (int i = 0; i < numElementValuePairs; i++) {
			//u2 element_name_index
			classFileReader.readUnsignedShort();
			//element_value value
			getElementValue();
		}
	}
	/** element_value in Java Virtual Machine Specification
	　*/
	private static void getElementValue() throws IOException {
		//u1 tag
		int tag = classFileReader.readByte() & 0xff;
		switch(tag) {
			case 64: //nested annotation type
				getAnnotation();
				break;
			case 66: //byte
			case 67: //char
			case 68: //double
			case 70: //float
			case 73: //int
			case 74: //long
			case 83: //short
			case 90: //boolean
			case 115: //string
				//u2 const_value_index
				classFileReader.readUnsignedShort();
				break;
			case 91: //array
				//u2 num_values
				int numValues = classFileReader.readUnsignedShort();
				//element_value values[num_values]
				for (int i = 0; i < numValues; i++) {
					// Arrays nest element values, so this recursion goes as deep as the annotation
					// data does.
					getElementValue();
				}
				break;
			case 99: //class
				//u2 class_info_index
				classFileReader.readUnsignedShort();
				break;
			case 101: //enum constant
				//u2 type_name_index
				classFileReader.readUnsignedShort();
				//u2 const_name_index
				classFileReader.readUnsignedShort();
				break;
			default:
				System.out.println("Unknown element value tag " + tag);
		}
	}
	/** exception_info in Java Virtual Machine Specification
	　*/
	private static void getExceptionTable() throws IOException {
		//u2 exception_table_length
		int exceptionTableLength = classFileReader.readUnsignedShort();
		//exception_info exception_table[exception_table_length]
		for (int i = 0; i < exceptionTableLength; i++) {
			//u2 start_pc
			classFileReader.readUnsignedShort();
			//u2 end_pc
			classFileReader.readUnsignedShort();
			//u2 handler_pc
			classFileReader.readUnsignedShort();
			//u2 catch_type
			classFileReader.readUnsignedShort();
		}
	}
	/** Gets the names of the other classes used in the names of the
	　constant pool entries of the class.
	　@param classNames The class names.
	　*/
	private static void getClassNamesInNames(TreeSet classNames) {
		Iterator nameIndexes = nameIndexMap.values().iterator();
		while (nameIndexes.hasNext()) {
			Integer nameIndex = (Integer)nameIndexes.next();
			String name = stringMap.get(nameIndex).toString().replace('/', '.');
			// Only the outermost class name is dropped. While reading a.B$C, the name a.B is
			// dropped but a.B$C itself is kept.
			if (!name.equals(getOutermostClassName(className))) { //If the name is a different class name ...
				classNames.add(name);
			}
		}
	}
	/** Gets the names of the other classes used in the descriptors of the
	　constant pool entries of the class.
	　@param classNames The class names.
	　*/
	private static void getClassNamesInDescriptors(TreeSet classNames) {
		Iterator descriptorIndexes = descriptorIndexMap.values().iterator();
		while (descriptorIndexes.hasNext()) {
			int descriptorIndex = ((Integer)descriptorIndexes.next()).intValue();
			String descriptor =
				stringMap.get(new Integer(descriptorIndex)).toString();
			int descriptorLength = descriptor.length();
			for (int j = 0; j < descriptorLength; j++) {
				char type = descriptor.charAt(j);
				switch(type) {
					case 'B': //byte signed byte
					case 'C': //char character
					case 'D': //double double-precision floating-point value
					case 'F': //float single-precision floating-point value
					case 'I': //int integer
					case 'J': //long long integer
					case 'S': //short signed short
					case 'V': //void void
					case 'Z': //boolean true or false
					case '(':
					case ')':
					case '[':
						break;
					case 'L': //Classname reference: an instance of class Classname
						int descriptorStartIndex = j + 1;
						int descriptorEndIndex =
							descriptor.indexOf(';', descriptorStartIndex);
						// If no ';' follows, nothing is added and scanning continues at the next
						// character.
						if (descriptorEndIndex > -1) { //If a class name was found ...
							String name = descriptor.substring(descriptorStartIndex,
								descriptorEndIndex).replace('/', '.');
							if (!name.equals(getOutermostClassName(className))) { //If the name is a different class name ...
								classNames.add(name);
							}
							// j lands on the ';' and the loop increment moves past it. For
							// (Ljava/lang/String;[I)V this yields java.lang.String only, since '['
							// and the primitives add nothing.
							j = descriptorEndIndex;
						}
						break;
					default:
						System.out.println("Unknown descriptor type " + type);
				}
			}
		}
	}
	/** Gets the name of the outermost class containing the
	　specified class.
	　@param className The name of the class.
	　@return The name of the outermost class.
	　*/
	private static String getOutermostClassName(String className) {
		// Cuts at the first '$', so a.B$C$D gives a.B, and a name without '$' is returned
		// unchanged.
		int endIndex = className.indexOf('$');
		if (endIndex > -1) { //If the class is an inner class ...
			return className.substring(0, endIndex);
		} else { //If the class is not an inner class ...
			return className;
		}
	}
}
