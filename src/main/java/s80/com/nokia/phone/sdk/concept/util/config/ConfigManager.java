/*
 * Keeps one parsed XML configuration tree and a companion plain-text list file, both found under
 * the execution home directory. The first getInstance call (in mode zero) runs loadConfig, which
 * picks a path for each file and parses the configuration into the static configRoot. The
 * accessors and mutators then read or edit that shared tree, and the mutators write it back
 * through saveConfig. loadList and saveList use the listFile chosen during loading, so they depend
 * on loadConfig having run first. Behaviour branches on ConfigurationBase.mode, and the full
 * search and scanning logic runs only when it is zero.
 */
package s80.com.nokia.phone.sdk.concept.util.config;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import com.nokia.phone.sdk.concept.SimulatorBase;
import s80.com.nokia.phone.sdk.concept.util.AttributeConverter;
import s80.com.nokia.phone.sdk.concept.util.Log;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLElement;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLParser;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLWriter;

public class ConfigManager {

    /**
     * Candidate relative paths for the configuration file, each built from decoded parts joined
     * with the platform separator and tried in this order by findConfigFile; the third has no
     * decoded leading part.
     */
    private static String configNameOne   = decodeString("") + File.separator + decodeString("");
    private static String configNameTwo   = decodeString("") + File.separator + decodeString("");
    private static String configNameThree = "" + File.separator + decodeString("");
    private static String configNameFour  = decodeString("") + File.separator + decodeString("");
    /**
     * Candidate relative paths for the list file, tried in this order by findListFile in the same
     * way as the configuration candidates.
     */
    private static String listNameOne     = decodeString("") + File.separator + decodeString("");
    private static String listNameTwo     = decodeString("") + File.separator + decodeString("");
    private static String listNameThree   = "" + File.separator + decodeString("");
    private static String listNameFour    = decodeString("") + File.separator + decodeString("");

    /**
     * Parsed configuration tree shared by every method; it is replaced by each loadConfig call and
     * written out by saveConfig.
     */
    static XMLElement configRoot;
    /**
     * Both files are resolved once in loadConfig and reused by saveConfig, loadList and saveList,
     * which never search again.
     */
    private static File configFile;
    private static File listFile;

    private static ConfigManager instance = null;

    /**
     * Lazily filled cache of the String[] class used by loadList as the conversion target.
     */
    static Class stringArrayClass;

    private ConfigManager() {
        loadConfig();
    }

    /**
     * Creates the singleton lazily only when mode is zero; in any other mode it returns whatever
     * instance already holds without constructing one.
     */
    public static ConfigManager getInstance() {
        ConfigManager manager
                = instance;
        if (ConfigurationBase.mode == 0) {

            if (manager == null)
                instance = new ConfigManager();
            manager
                    = instance;
        }

        return manager;
    }

    /**
     * Resolves both files before opening the configuration, so listFile is set even though only
     * the configuration is parsed here. A parse or open failure prints the trace and logs a
     * warning, leaving configRoot as it was.
     */
    static void loadConfig() {
        String homeDir
                = SimulatorBase.getConfigurationBase().getExecHomeDir();
        FileInputStream fileInputStream;
        fileInputStream = null;
        try {
            XMLParser parser = new XMLParser();
            configFile = findConfigFile(homeDir);
            listFile = findListFile(homeDir);
            fileInputStream = new FileInputStream(configFile);
            configRoot = parser.parseXMLData(fileInputStream);
        } catch (Exception e) {
            e.printStackTrace();
            Log.warning(decodeString(""));
        } finally {
            // Any error from closing is ignored so that cleanup cannot mask the load result.
            try {
                fileInputStream.close();
            } catch (Exception exception) {
            }
        }

    }

    /**
     * In mode zero the four candidates are tried in order and the first existing one wins; in
     * other modes only the first candidate is checked. When nothing is found, a fatal
     * FileNotFoundException is logged and null is returned.
     */
    private static File findConfigFile(String homeDir) {
        int mode
                = ConfigurationBase.mode;
        try {
            File home = new File(homeDir);
            File candidate = new File(home, configNameOne);
            boolean found = candidate.exists();
            if (mode == 0) {
                if (found)
                    return candidate;
                candidate = new File(home, configNameTwo);
                found = candidate.exists();
            }
            if (mode == 0) {
                if (found)
                    return candidate;
                candidate = new File(home, configNameThree);
                found = candidate.exists();
            }
            if (mode == 0) {
                if (found)
                    return candidate;
                candidate = new File(home, configNameFour);
                found = candidate.exists();
            }
            if (found)
                return candidate;
        } catch (Exception e) {
        }
        Log.fatal(new FileNotFoundException(), null,
                decodeString(""),
                decodeString(""));

        return null;
    }

    /**
     * Mirrors findConfigFile for the list candidates, with the same order, mode rule and null
     * result on failure.
     */
    private static File findListFile(String homeDir) {
        int mode
                = ConfigurationBase.mode;
        try {
            File home = new File(homeDir);
            File candidate = new File(home, listNameOne);
            boolean found = candidate.exists();
            if (mode == 0) {
                if (found)
                    return candidate;
                candidate = new File(home, listNameTwo);
                found = candidate.exists();
            }
            if (mode == 0) {
                if (found)
                    return candidate;
                candidate = new File(home, listNameThree);
                found = candidate.exists();
            }
            if (mode == 0) {
                if (found)
                    return candidate;
                candidate = new File(home, listNameFour);
                found = candidate.exists();
            }
            if (found)
                return candidate;
        } catch (Exception e) {
        }
        Log.fatal(new FileNotFoundException(), null, decodeString(""),
                decodeString(""));
        return null;
    }

    public XMLElement getSettings() {
        return configRoot.getChild(decodeString(""));
    }

    /**
     * In mode zero, scans the entries of a decoded child element and returns an attribute of the
     * first entry whose marker attribute equals a decoded value. It returns an empty string when
     * the list is empty or nothing matches. In other modes it returns the first entry's marker
     * value.
     */
    public String getActiveName() {
        int mode
                = ConfigurationBase.mode;
        XMLElement[] entries = configRoot.getChild(decodeString("")).getChildren();
        String name = "";

        int n = 0;
        while (n < entries.length) {
            String value = entries[n].getAttributeValue(decodeString(""));
            if (mode != 0)
                return value;
            if (mode == 0) {

                if (value.equals(decodeString("")))
                    return entries[n].getAttributeValue(decodeString(""));
                ++n;
            }

            if (mode != 0)
                break;
        }

        return name;
    }

    /**
     * In mode zero, every matching entry gets the new name, not just the first, and the tree is
     * then saved. In other modes a non-empty entry list causes a return before saving.
     */
    public void setActiveName(String name) {
        XMLElement[] entries;
        String attribute;
        XMLElement entry;
        String nameAttribute;
        int mode
                = ConfigurationBase.mode;
        entries = configRoot.getChild(decodeString("")).getChildren();

        int n = 0;
        while (n < entries.length) {

            if (mode != 0)
                return;
            entry = entries[n];
            attribute = decodeString("");
            if (mode == 0) {

                if (entry.getAttributeValue(attribute).equals(decodeString(""))) {
                    entry = entries[n];
                    nameAttribute = decodeString("");
                    entry.setAttribute(nameAttribute, name);
                }
            } else {
                entry.setAttribute(attribute, name);
            }
            ++n;

            if (mode != 0)
                break;
        }

        saveConfig();
    }

    /**
     * In mode zero, an entry counts only when its marker matches a decoded value and a further
     * attribute of that same entry matches a second decoded value. All entries are scanned, and
     * the result is true if any entry qualifies.
     */
    public boolean hasActiveEntry() {
        boolean found;
        int mode
                = ConfigurationBase.mode;
        XMLElement[] entries = configRoot.getChild(decodeString("")).getChildren();
        found = false;
        int n = 0;
        while (n < entries.length) {
            String value = entries[n].getAttributeValue(decodeString(""));
            checkEntry:
            {
                if (mode == 0) {
                    boolean matches = value.equals(decodeString(""));
                    if (mode != 0)
                        return matches;
                    if (!matches) {
                        ++n;
                        // Leaves the labelled block without reaching the second check; n has
                        // already been advanced, so the loop moves to the next entry.
                        break checkEntry;
                    }
                    value = entries[n].getAttributeValue(decodeString(""));
                }
                if (mode == 0) {

                    if (value.equals(decodeString("")))
                        found = true;
                    ++n;
                }
            }

            if (mode != 0)
                break;
        }

        return found;
    }

    /**
     * In mode zero, only entries whose marker matches are updated, each set to one decoded value
     * when enabled is true and another when false. Other entries are untouched, and the whole tree
     * is saved afterwards.
     */
    public void setAllEnabled(boolean enabled) {
        int mode
                = ConfigurationBase.mode;
        XMLElement[] entries = configRoot.getChild(decodeString("")).getChildren();
        int n = 0;
        while (n < entries.length) {

            if (mode != 0)
                return;
            boolean enableEntry = entries[n].getAttributeValue(decodeString("")).equals(decodeString(""));
            updateEntry:
            {
                if (mode == 0) {
                    if (!enableEntry)
                        break updateEntry;
                    enableEntry = enabled;
                }

                if (enableEntry) {
                    entries[n].setAttribute(decodeString(""), decodeString(""));
                    if (mode != 0)
                        entries[n].setAttribute(decodeString(""), decodeString(""));
                } else {
                    entries[n].setAttribute(decodeString(""), decodeString(""));
                }
            }
            ++n;
            if (mode != 0)
                break;
        }

        saveConfig();
    }

    public XMLElement getRootElement() {
        return configRoot;
    }


    /**
     * Reads listFile line by line until readLine returns null, concatenating each line with a
     * decoded separator. The accumulated text is then converted into a String[] by
     * AttributeConverter. A read failure prints the trace and still converts whatever text was
     * gathered.
     */
    public static String[] loadList() {
        int mode = ConfigurationBase.mode;
        String text
                = "";
        try {
            FileInputStream fileInputStream = new FileInputStream(listFile);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
            InputStreamReader inputStreamReader = new InputStreamReader(bufferedInputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = bufferedReader.readLine();
            text += line + "";
            while (true) {
                if (line != null) {
                    line = bufferedReader.readLine();
                    // Continuing with line null falls through to the close and break below, which
                    // is how the loop ends at end of file.
                    if (line == null)
                        continue;

                    text += line + "";
                    if (mode != 0)
                        break;
                    if (mode == 0)
                        continue;
                }
                bufferedReader.close();
                break;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Class arrayClass = stringArrayClass;
        if (mode == 0) {

            if (arrayClass == null) {
                arrayClass = String[].class;
                stringArrayClass = arrayClass;
            } else
                arrayClass = stringArrayClass;
        }

        return (String[]) AttributeConverter.convert(text, arrayClass);
    }

    /**
     * Opening the FileOutputStream truncates the existing list file before anything is written.
     * Each element is written followed by a newline, stopping at the first null element or after
     * the last index. For example, {"a", null, "b"} writes only the line for "a".
     */
    public void saveList(String[] values) {
        int mode
                = ConfigurationBase.mode;
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(listFile);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(bufferedOutputStream);
            BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
            int n = 0;
            while (values[n] != null) {

                bufferedWriter.write("" + values[n] + "" + "\n");
                if (mode != 0)
                    return;
                if (n >= values.length - 1)
                    break;
                ++n;

                if (mode != 0)
                    break;
            }
            bufferedWriter.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Rewrites configFile in full from the current configRoot, so every in-memory edit made
     * through this class is persisted together. A failure is reported through Log.fatal with the
     * exception text appended.
     */
    public void saveConfig() {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(configFile);
            XMLWriter writer = new XMLWriter();
            writer.writeXMLFile(configRoot, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception exception) {
            Log.fatal(this, decodeString(""), decodeString("") + exception);
        }

    }

    /**
     * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError that carries
     * the same message.
     */
    static Class classForName(String string) {
        try {
            return Class.forName(string);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }

    // XORs each character with a repeating five-value key.
    private static String decodeString(String string) {
        char[] arrc = string.toCharArray();
        int n = arrc.length;

        int n2 = 0;
        while (n2 < n) {

            int n3 = (int) arrc[n2];
            // The key index cycles with period five, so positions 0, 5 and 10 all use the same key
            // value. Because XOR is its own inverse, applying this method twice restores the
            // input.
            int n4 = n2 % 5;
            int case0 = 60,
            case1 = 16,
            case2 = 84,
            case3 = 3,
            // default
            case4 = 0x75;
            switch (n4) {
                case 0:
                    n3 ^= case0;
                    break;
                case 1:
                    n3 ^= case1;
                    break;
                case 2:
                    n3 ^= case2;
                    break;
                case 3:
                    n3 ^= case3;
                    break;
                default:
                    n3 ^= case4;
            }
            arrc[n2] = (char) n3;
            // Returns as soon as the last character is processed; an empty input never enters the
            // loop and reaches the final return instead.
            if (++n2 >= n) {
                return new String(arrc);
            }
        }
        return new String(arrc);
    }

}
