/*
 * Describes StringItem as a JavaBean for a visual designer. The constructor fills the inherited
 * tables of named attributes, property rows and per-property attributes, and
 * getPropertyDescriptors turns each row into a java.beans.PropertyDescriptor, finding accessor
 * methods by reflection when a row names a property type. getIcon builds a resource name from
 * fixed string pieces chosen by icon kind and passes it to loadImage. Every string literal goes
 * through decrypt, a per-character XOR with a repeating five-value key, before it is used.
 */
package s80.javax.microedition.lcdui;

import com.nokia.phone.tools.designer.framework.util.DesignerBeanInfo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.lang.reflect.Method;

public class StringItemBeanInfo extends DesignerBeanInfo
{
	public StringItemBeanInfo()
	{
		// The StringItem class is cached in a static field on first construction, so later
		// instances reuse the same value.
		super.beanClass = beanClassHolder == null ? (beanClassHolder = StringItem.class) : beanClassHolder;
		super.namedAttributes = new Object[][] { { decrypt(""), Boolean.FALSE } };
		// Each row is positional: 0 property name, 1 short description, 2 read method name, 3
		// write method name, 4 editor class name, 5 expert flag, 6 hidden flag, 7 property type
		// name. The third row has only seven entries, so it has no type and never takes the
		// reflective branch of getPropertyDescriptors.
		super.propertyDescriptors = new String[][] { { decrypt(""), "", "", "", null, decrypt(""), decrypt(""), decrypt("") }, { decrypt(""), "", "", "", decrypt(""), decrypt(""), decrypt(""), decrypt("") }, { decrypt(""), "", "", "", null, decrypt(""), decrypt("") } };
		// Entries line up with the rows above by index. Only the first row gets an attribute: a
		// key paired with an array grouped in triples of string, Integer (0, 1, 2) and string. The
		// null entries mean the other two rows get none.
		super.propertyDescriptorAttributes = new Object[][] { { decrypt(""), new Object[] { decrypt(""), new Integer(0), decrypt(""), decrypt(""), new Integer(1), decrypt(""), decrypt(""), new Integer(2), decrypt("") } }, null, null };
	}

	static Class beanClassHolder;

	/**
	 * The name is a base piece, a middle piece for the requested kind and a final piece. A kind
	 * outside the four BeanInfo constants adds no middle piece.
	 */
	public Image getIcon(int iconKind)
	{
		String iconName = decrypt("");
		switch (iconKind)
		{
			case BeanInfo.ICON_COLOR_16x16 :
				iconName += decrypt("");
				break;
			case BeanInfo.ICON_COLOR_32x32 :
				iconName += decrypt("");
				break;
			case BeanInfo.ICON_MONO_16x16 :
				iconName += decrypt("");
				break;
			case BeanInfo.ICON_MONO_32x32 :
				iconName += decrypt("");
				break;
		}
		return loadImage(iconName + decrypt(""));
	}

	/**
	 * Descriptors are built in row order, so propDescs[i] matches propertyDescriptors[i] and
	 * propertyDescriptorAttributes[i]. The result is null when the table is null, or when an
	 * editor class or introspection fails for any row.
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors()
	{
		if (propertyDescriptors == null)
		{
			return null;
		}

		try
		{
			java.beans.PropertyDescriptor[] propDescs = new java.beans.PropertyDescriptor[propertyDescriptors.length];

			// Class loader used as a fallback for loading property editors.
			ClassLoader cl = getClass().getClassLoader();

			for (int i = 0; i < propDescs.length; i++)
			{
				Method getMethod = null;
				Method setMethod = null;

				// Rows that give a type name at index 7 look up their accessors directly instead
				// of letting PropertyDescriptor derive them from the name.
				if (propertyDescriptors[i].length > 7 && propertyDescriptors[i][7] != null)
				{
					String propertyName = normalizeName(propertyDescriptors[i][0]);

					Class propType = null;

					try
					{
						String classString = propertyDescriptors[i][7];
						// When the type string contains this marker, it is matched by prefix
						// against a series of strings, each mapped to a primitive class. An
						// unmatched string is loaded with Class.forName.
						int nPos = classString.indexOf(decrypt(""));
						if (nPos != -1)
						{
							if (classString.indexOf(decrypt("")) == 0)
								propType = int.class;
							else if (classString.indexOf(decrypt("")) == 0)
								propType = short.class;
							else if (classString.indexOf(decrypt("")) == 0)
								propType = long.class;
							else if (classString.indexOf(decrypt("")) == 0)
								propType = byte.class;
							else if (classString.indexOf(decrypt("")) == 0)
								propType = float.class;
							else if (classString.indexOf(decrypt("")) == 0)
								propType = double.class;
							else if (classString.indexOf(decrypt("")) == 0)
								propType = char.class;
							else if (classString.indexOf(decrypt("")) == 0)
								propType = boolean.class;
							else // Qualified class name
								propType = Class.forName(classString);
						}
						else
						{
							// Without the marker, one prefix maps to String[] and anything else is
							// loaded by name.
							if (classString.indexOf(decrypt("")) == 0)
								propType = new String[0].getClass();
							else
								propType = Class.forName(classString);
						}
						// The setter is looked up with the resolved type. Any failure here,
						// including a failed type lookup, is swallowed and leaves setMethod null,
						// so the descriptor is built without a write method.
						setMethod = beanClass.getMethod(decrypt("") + propertyName, new Class[]
						{	propType});
					}
					catch (Exception e)
					{
					}

					// For boolean properties, one prefixed getter name is tried first. If it is
					// missing, or the type is not boolean, the other prefix is tried below.
					if (propType == boolean.class)
						try
						{
							getMethod = beanClass.getMethod(decrypt("") + propertyName, new Class[0]);
						}
						catch (Exception e)
						{
						}

					if (getMethod == null)
						try
						{
							getMethod = beanClass.getMethod(decrypt("") + propertyName, new Class[0]);
						}
						catch (Exception e)
						{
							// Without a getter the row is skipped entirely: no editor or
							// attributes are set, and propDescs[i] stays null in the returned
							// array.
							System.err.println(decrypt("") + beanClass.getName() + " " + propertyDescriptors[i][0] + decrypt(""));
							continue;
						}

					propDescs[i] = new java.beans.PropertyDescriptor(propertyDescriptors[i][0], getMethod, setMethod);
				}
				else if (propertyDescriptors[i][2] == null || propertyDescriptors[i][2].length() > 0 || propertyDescriptors[i][3] == null || propertyDescriptors[i][3].length() > 0)
				{
					// This branch is taken when either accessor name is null or non-empty. Only
					// when both are empty strings does the else branch let introspection derive
					// the standard is/get and set names.
					propDescs[i] = new java.beans.PropertyDescriptor(propertyDescriptors[i][0], beanClass, propertyDescriptors[i][2], propertyDescriptors[i][3]);
				}
				else
				{
					propDescs[i] = new java.beans.PropertyDescriptor(propertyDescriptors[i][0], beanClass);
				}

				// A null description keeps the descriptor's default.
				if (propertyDescriptors[i][1] != null)
				{
					propDescs[i].setShortDescription(propertyDescriptors[i][1]);
				}

				// Set the property editor if we've specified one for this property.
				if (propertyDescriptors[i].length > 4 && propertyDescriptors[i][4] != null)
				{
					// If the fallback class loader also fails, its ClassNotFoundException reaches
					// the outer catch and the whole method returns null.
					Class editor;
					try
					{
						editor = Class.forName(propertyDescriptors[i][4]);
					}
					catch (ClassNotFoundException e)
					{
						// Fall back to this bean info's class loader
						editor = cl.loadClass(propertyDescriptors[i][4]);
					}

					propDescs[i].setPropertyEditorClass(editor);
				}

				// Set the IS_EXPERT attribute if we have a value for it.
				if (propertyDescriptors[i].length > 5 && propertyDescriptors[i][5] != null)
				{
					// The flag becomes true only when the lower-cased text equals the comparison
					// string; any other value sets it to false. The hidden flag below follows the
					// same rule.
					propDescs[i].setExpert(propertyDescriptors[i][5].toLowerCase().equals(decrypt("")));
				}

				// Set the IS_HIDDEN attribute if we have a value for it.
				if (propertyDescriptors[i].length > 6 && propertyDescriptors[i][6] != null)
				{
					propDescs[i].setHidden(propertyDescriptors[i][6].toLowerCase().equals(decrypt("")));
				}

				// Set any property attributes if we have values for them.
				if (propertyDescriptorAttributes != null && i < propertyDescriptorAttributes.length)
				{
					if (propertyDescriptorAttributes[i] != null)
					{
						// Each attribute entry is a {key, value} pair, and the key is stored as a
						// string.
						propDescs[i].setValue(propertyDescriptorAttributes[i][0].toString(), propertyDescriptorAttributes[i][1]);
					}
				}
			}
			return propDescs;
		}
		catch (ClassNotFoundException ex)
		{
			// A failure discards every descriptor built so far rather than returning a partial
			// array.
			ex.printStackTrace();
			return null;
		}
		catch (IntrospectionException ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Keeps the part before the separator and upper-cases its first character, so "text" becomes
	 * "Text". Empty input is returned as is, because chars[0] does not exist.
	 */
	static String normalizeName(String name)
	{
		// Trim everything from the separator on, then capitalize the first letter.
		if (name.length() == 0)
		{
			return name;
		}
		if (name.indexOf(decrypt("")) != -1)
		{
			name = name.substring(0, name.indexOf(decrypt("")));
		}

		char chars[] = name.toCharArray();
		chars[0] = Character.toUpperCase(chars[0]);
		return new String(chars);
	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no try
	 * block.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * XORs the character at index i with a key picked by i % 5, cycling through five values. The
	 * length is unchanged, and applying it twice gives back the input.
	 */
	private static java.lang.String decrypt(java.lang.String str)
	{
		char[] chars = str.toCharArray();
		int count = chars.length;
		int i = 0;
		while (i < count)
		{
			chars[i] ^= (i % 5 == 0 ? 76 : (i % 5 == 1 ? 69 : (i % 5 == 2 ? 58 : (i % 5 == 3 ? 108 : 102))));
			i++;
		}

		return new String(chars);
	}
}
