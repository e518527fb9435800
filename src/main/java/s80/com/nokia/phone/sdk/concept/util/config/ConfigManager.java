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

    private static String configNameOne   = decodeString("") + File.separator + decodeString("");
    private static String configNameTwo   = decodeString("") + File.separator + decodeString("");
    private static String configNameThree = "" + File.separator + decodeString("");
    private static String configNameFour  = decodeString("") + File.separator + decodeString("");
    private static String listNameOne     = decodeString("") + File.separator + decodeString("");
    private static String listNameTwo     = decodeString("") + File.separator + decodeString("");
    private static String listNameThree   = "" + File.separator + decodeString("");
    private static String listNameFour    = decodeString("") + File.separator + decodeString("");

    static XMLElement configRoot;
    private static File configFile;
    private static File listFile;

    private static ConfigManager instance = null;

    static Class stringArrayClass;

    private ConfigManager() {
        loadConfig();
    }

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

    static void loadConfig() {
        String string
                = SimulatorBase.getConfigurationBase().getExecHomeDir();
        FileInputStream fileInputStream;
        fileInputStream = null;
        try {
            XMLParser xMLParser = new XMLParser();
            configFile = findConfigFile(string);
            listFile = findListFile(string);
            fileInputStream = new FileInputStream(configFile);
            configRoot = xMLParser.parseXMLData(fileInputStream);
        } catch (Exception e) {
            e.printStackTrace();
            Log.warning(decodeString(""));
        } finally {
            try {
                fileInputStream.close();
            } catch (Exception exception) {
            }
        }

    }

    private static File findConfigFile(String string) {
        int i
                = ConfigurationBase.mode;
        try {
            File file = new File(string);
            File file2 = new File(file, configNameOne);
            boolean bl = file2.exists();
            if (i == 0) {
                if (bl)
                    return file2;
                file2 = new File(file, configNameTwo);
                bl = file2.exists();
            }
            if (i == 0) {
                if (bl)
                    return file2;
                file2 = new File(file, configNameThree);
                bl = file2.exists();
            }
            if (i == 0) {
                if (bl)
                    return file2;
                file2 = new File(file, configNameFour);
                bl = file2.exists();
            }
            if (bl)
                return file2;
        } catch (Exception e) {
        }
        Log.fatal(new FileNotFoundException(), null,
                decodeString(""),
                decodeString(""));

        return null;
    }

    private static File findListFile(String string) {
        int i
                = ConfigurationBase.mode;
        try {
            File file = new File(string);
            File file2 = new File(file, listNameOne);
            boolean bl = file2.exists();
            if (i == 0) {
                if (bl)
                    return file2;
                file2 = new File(file, listNameTwo);
                bl = file2.exists();
            }
            if (i == 0) {
                if (bl)
                    return file2;
                file2 = new File(file, listNameThree);
                bl = file2.exists();
            }
            if (i == 0) {
                if (bl)
                    return file2;
                file2 = new File(file, listNameFour);
                bl = file2.exists();
            }
            if (bl)
                return file2;
        } catch (Exception e) {
        }
        Log.fatal(new FileNotFoundException(), null, decodeString(""),
                decodeString(""));
        return null;
    }

    public XMLElement getSettings() {
        return configRoot.getChild(decodeString(""));
    }

    public String getActiveName() {
        int i
                = ConfigurationBase.mode;
        XMLElement[] arrxMLElement = configRoot.getChild(decodeString("")).getChildren();
        String string = "";

        int n = 0;
        while (n < arrxMLElement.length) {
            String string2 = arrxMLElement[n].getAttributeValue(decodeString(""));
            if (i != 0)
                return string2;
            if (i == 0) {

                if (string2.equals(decodeString("")))
                    return arrxMLElement[n].getAttributeValue(decodeString(""));
                ++n;
            }

            if (i != 0)
                break;
        }

        return string;
    }

    public void setActiveName(String string) {
        XMLElement[] arrxMLElement;
        String string2;
        XMLElement xMLElement;
        String string3;
        int i
                = ConfigurationBase.mode;
        arrxMLElement = configRoot.getChild(decodeString("")).getChildren();

        int n = 0;
        while (n < arrxMLElement.length) {

            if (i != 0)
                return;
            xMLElement = arrxMLElement[n];
            string2 = decodeString("");
            if (i == 0) {

                if (xMLElement.getAttributeValue(string2).equals(decodeString(""))) {
                    xMLElement = arrxMLElement[n];
                    string3 = decodeString("");
                    xMLElement.setAttribute(string3, string);
                }
            } else {
                xMLElement.setAttribute(string2, string);
            }
            ++n;

            if (i != 0)
                break;
        }

        saveConfig();
    }

    public boolean hasActiveEntry() {
        boolean bl;
        int i
                = ConfigurationBase.mode;
        XMLElement[] arrxMLElement = configRoot.getChild(decodeString("")).getChildren();
        bl = false;
        int n = 0;
        while (n < arrxMLElement.length) {
            String string = arrxMLElement[n].getAttributeValue(decodeString(""));
            block3:
            {
                if (i == 0) {
                    boolean matches = string.equals(decodeString(""));
                    if (i != 0)
                        return matches;
                    if (!matches) {
                        ++n;
                        break block3;
                    }
                    string = arrxMLElement[n].getAttributeValue(decodeString(""));
                }
                if (i == 0) {

                    if (string.equals(decodeString("")))
                        bl = true;
                    ++n;
                }
            }

            if (i != 0)
                break;
        }

        return bl;
    }

    public void setAllEnabled(boolean bl) {
        int i
                = ConfigurationBase.mode;
        XMLElement[] arrxMLElement = configRoot.getChild(decodeString("")).getChildren();
        int n = 0;
        while (n < arrxMLElement.length) {

            if (i != 0)
                return;
            boolean bl2 = arrxMLElement[n].getAttributeValue(decodeString("")).equals(decodeString(""));
            block2:
            {
                if (i == 0) {
                    if (!bl2)
                        break block2;
                    bl2 = bl;
                }

                if (bl2) {
                    arrxMLElement[n].setAttribute(decodeString(""), decodeString(""));
                    if (i != 0)
                        arrxMLElement[n].setAttribute(decodeString(""), decodeString(""));
                } else {
                    arrxMLElement[n].setAttribute(decodeString(""), decodeString(""));
                }
            }
            ++n;
            if (i != 0)
                break;
        }

        saveConfig();
    }

    public XMLElement getRootElement() {
        return configRoot;
    }


    public static String[] loadList() {
        int i = ConfigurationBase.mode;
        String string
                = "";
        try {
            FileInputStream fileInputStream = new FileInputStream(listFile);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
            InputStreamReader inputStreamReader = new InputStreamReader(bufferedInputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String string2 = bufferedReader.readLine();
            string += string2 + "";
            while (true) {
                if (string2 != null) {
                    string2 = bufferedReader.readLine();
                    if (string2 == null)
                        continue;

                    string += string2 + "";
                    if (i != 0)
                        break;
                    if (i == 0)
                        continue;
                }
                bufferedReader.close();
                break;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        String string3 = string;
        Class arrclass = stringArrayClass;
        if (i == 0) {

            if (arrclass == null) {
                arrclass = String[].class;
                stringArrayClass = arrclass;
            } else
                arrclass = stringArrayClass;
        }

        return (String[]) AttributeConverter.convert(string3, arrclass);
    }

    public void saveList(String[] arrstring) {
        int i
                = ConfigurationBase.mode;
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(listFile);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(bufferedOutputStream);
            BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
            int n = 0;
            while (arrstring[n] != null) {

                bufferedWriter.write("" + arrstring[n] + "" + "\n");
                if (i != 0)
                    return;
                if (n >= arrstring.length - 1)
                    break;
                ++n;

                if (i != 0)
                    break;
            }
            bufferedWriter.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void saveConfig() {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(configFile);
            XMLWriter xMLWriter = new XMLWriter();
            xMLWriter.writeXMLFile(configRoot, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception exception) {
            Log.fatal(this, decodeString(""), decodeString("") + exception);
        }

    }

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
            if (++n2 >= n) {
                return new String(arrc);
            }
        }
        return new String(arrc);
    }

}
