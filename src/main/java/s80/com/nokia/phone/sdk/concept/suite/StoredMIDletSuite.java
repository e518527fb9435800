/*
 * Represents an installed MIDlet suite whose attributes, trust settings and permission keys come
 * from storage records named by the suite id plus decoded suffixes. Constructors check the
 * caller's token, fill the keys through loadConfig or a domain lookup, build a suite token, and
 * resolve the main class by scanning numbered MIDlet attributes through getProperty. getProperty
 * loads the descriptor and manifest lazily on first use and prefers descriptor values. Many
 * branches also depend on the global SuiteStorage.branchFlag, which changes loops, caching and
 * token setup. The static sharedToken, set once through setSharedToken, backs every storage stream
 * and the suite tokens built from stored keys.
 */
package s80.com.nokia.phone.sdk.concept.suite;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.com.nokia.phone.sdk.concept.midlet.MIDletSuite;
import s80.com.nokia.phone.sdk.concept.midlet.MidletEntry;
import s80.com.nokia.phone.sdk.concept.midlet.Scheduler;
import s80.com.nokia.phone.sdk.prototype.ui.appearance.AppearanceControl;
import s80.com.sun.midp.io.j2me.storage.File;
import s80.com.sun.midp.io.j2me.storage.RandomAccessStream;
import s80.com.sun.midp.midletsuite.JarReader;
import s80.com.sun.midp.security.Permissions;
import s80.com.sun.midp.security.SecurityToken;

public class StoredMIDletSuite implements MIDletSuite {

    /**
     * Assigned once in the static initializer and encoded into the request that checkMirrorCount
     * sends.
     */
    private static String mirrorTarget;
    /**
     * Static and shared by every suite; setSharedToken assigns it at most once, and only while
     * branchFlag is false.
     */
    private static SecurityToken sharedToken;
    /**
     * Built from stored or domain keys; the constructors skip it when branchFlag is set, except
     * the protected one, which always builds it.
     */
    private SecurityToken suiteToken;
    private String suiteId;
    private String vendor;
    private String version;
    private String mainClass;
    /**
     * Starts at -1, meaning not counted yet; getSize replaces any value of zero or below with the
     * countEntries result.
     */
    private int suiteSize;
    static final String emptyText = "";
    protected static final String keyPrefix = "";
    protected static final String keySuffix = "";
    /**
     * Null until loadState runs; getProperty treats null as the signal to load.
     */
    private s80.com.sun.midp.midletsuite.DescriptorAttributes descriptor;
    /**
     * Stays null when the manifest record cannot be opened or read, which makes getProperty fall
     * back to null.
     */
    private s80.com.sun.midp.midletsuite.ManifestAttributes manifest;
    private boolean trusted;
    private int trustLevel;
    /**
     * Two rows: index 0 holds the domain bytes and index 1 the override bytes, as loadConfig fills
     * them.
     */
    private byte[][] keys;

    /**
     * Sends the mirror target on pooled connection 1 and reads back a count, holding this object's
     * monitor and a reservation on the connection for the exchange.
     */
    protected void checkMirrorCount() {
        int i=0;
        synchronized(this) {
        
       MirrorConnection mirrorcon = MEMirrorConnectionPool.getInstance()
                .getConnection(1);
        
        mirrorcon.reserve();
        try {

            MirrorOutputStream mirroroutput = mirrorcon.getMirrorOutput();
            MirrorInputStream mirrorinput = mirrorcon.getMirrorInput();

            byte[] targetbytes = MirrorOutputStream.mirrorTargetToBytes(
                    mirrorTarget, decodeString(""), false);

            mirroroutput.write(targetbytes);
            mirroroutput.flush();

            // The response header must be consumed before the count, which is the next int in the
            // reply.
            mirrorinput.readResponseHeader();

            i = mirrorinput.readInt();

        } catch (Exception e) {
            // A failed exchange leaves the count at 0, so the comparison below is skipped.
            e.printStackTrace();
        }
        // Reached after success and after any caught Exception, because the catch does not
        // rethrow.
        mirrorcon.release();
        
        }
        
        // Only a positive count is compared with the declared value; with a count of 3 and a
        // declared 5, the message reports 3 and the shortfall 2.
        if (i>0) {
        	
        	 String value = getProperty(decodeString(""));
             int declaredCount = 0;
             
             if (value!=null) {
             
             try {
             
             // An unparsable value leaves declaredCount at 0, so no message is printed.
             declaredCount = Integer.parseInt(value);           
             
             } 
             catch (Exception e) {}
             
             if (declaredCount>i)
                 System.out.println(decodeString("")+i+decodeString("")+(declaredCount-i)+decodeString(""));             
            
             }                
            
        }
        
    }

    public void checkPermission(int permission) {
        suiteToken.checkPermission(permission);
    }

    /**
     * A single leading slash is dropped, so "/icon.png" and "icon.png" read the same JAR entry; an
     * IOException yields null instead of an exception.
     */
    public byte[] readResource(String resource) {
        String name =
                (resource.charAt(0) == '/') ?
                resource.substring(1, resource.length()) :
                resource;
        try {
            return JarReader.readEntry(sharedToken, getSuiteId() + decodeString(""), name);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Descriptor values win; the manifest is consulted only when the descriptor lacks the key, and
     * a missing manifest gives null.
     */
    public String getProperty(String key) {
        String value;
        if (descriptor == null) {
            // loadState always creates a descriptor object, so later calls do not reload even if
            // the records were unreadable.
            loadState();
            if (descriptor == null) {
                return null;
            }
        }
        value = descriptor.getValue(key); 
        if (value == null) {
            if (manifest == null) {
                return null;
            }
            value = manifest.getValue(key); 
        }
        return value;
    }

    /**
     * Checks permission 0 against the currently scheduled suite, which may throw before anything
     * is written. It does not load state itself, so it writes into whatever descriptor or manifest
     * getProperty has already loaded.
     */
    public void setProperty(String key, String value) {
        boolean flag = SuiteStorage.branchFlag;
        MIDletSuite suite = Scheduler.getScheduler().getMIDletSuite();
        if (suite != null) {
            suite.checkPermission(0);
        }
        // With branchFlag false and a descriptor loaded, only the descriptor is changed; otherwise
        // the manifest takes the value.
        if ((!flag)) {
            if (descriptor != null) {
                descriptor.setValue(key, value);
                return;
            }
        }
        manifest.setValue(key, value);
    }

    /**
     * With branchFlag false the count is cached after the first call; with it set, the stored
     * value is returned unchanged, which is -1 after construction.
     */
    public int getSize() {
        if ((!SuiteStorage.branchFlag)) {
            if (suiteSize <= 0)
                suiteSize = countEntries();
        }
        return suiteSize;
    }

    /**
     * Runs the mirror count check on every call before resolving the class.
     */
    public String getMainClassName() {
    	
    	checkMirrorCount();
    	
        if ((!SuiteStorage.branchFlag)) {
            if (mainClass != null)
                return mainClass;
        }
        // Only a suite with exactly one MIDlet entry yields that entry's class name, parsed
        // through MidletEntry; any other count gives a decoded default.
        return (getSize() == 1) ?
            new MidletEntry(getProperty(decodeString(""))).className : decodeString("");
    }

    /**
     * Reads the leading UTF string of the label record; any failure, including a missing record,
     * returns a decoded fallback, and the stream is closed either way.
     */
    public String readStoredLabel() {
        RandomAccessStream io = new RandomAccessStream(sharedToken);
        try {
            io.open(getSuiteId() + decodeString(""), RandomAccessStream.READ);
            DataInputStream dis = io.openDataInputStream();
            return dis.readUTF();
        } catch (Exception e) {
            return decodeString("");
        } finally {
            try {
                io.close();
            } catch (IOException e) {}
        }
    }

    /**
     * Same read as readStoredLabel but from the name record, returning null on any failure so
     * readNameOrLabel can tell that the name is missing.
     */
    public String readStoredName() {
        RandomAccessStream io = new RandomAccessStream(sharedToken);
        try {
            String suiteName;
            try {
                io.open(getSuiteId() + decodeString(""), RandomAccessStream.READ);
                DataInputStream dis = io.openDataInputStream();
                suiteName = dis.readUTF();
            } finally {
                try {
                    io.close();
                } catch(IOException e) {}
            }
            return suiteName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * With branchFlag false a missing name falls back to the label; with it set, the name is
     * returned even when null.
     */
    public String readNameOrLabel() {
        String name = readStoredName();
        if (!SuiteStorage.branchFlag) {
            if (name != null)
                return name;
            name = readStoredLabel();
        }
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getSuiteId() {
        return suiteId;
    }

    public String getVendor() {
        return vendor;
    }

    /**
     * Adds up the sizes of all storage files whose names begin with the suite id, skipping files
     * that fail to open or report a size.
     */
    public int getStoredSize() {
        boolean flag = SuiteStorage.branchFlag;
        File files = new File(sharedToken);
        RandomAccessStream io = new RandomAccessStream(sharedToken);
        int size = 0;
        // Prefix match on the id: files named with the id plus "a" and plus "b" of sizes 100 and
        // 40 give 140.
        Vector v = files.getFilesStartingWith(getSuiteId());
        int i=0;
        while ((i < v.size())) {
            String file = (String) v.elementAt(i);
            try {
                io.open(file, RandomAccessStream.READ);
                // With the flag set the first total is returned and the stream stays open.
                boolean keepOpen = false;
                try {
                    size += io.getSize();
                    keepOpen = flag;
                } finally {
                    if (!keepOpen)
                        io.close();
                }
                if (keepOpen)
                    return size;
            } catch(IOException e) {}
            i++;
            // With branchFlag set only the first file is tried, so a failed first open returns 0.
            if (flag)
            	break;
        }
        return size;
    }

    /**
     * Builds a suite from stored settings; the caller's token must hold permission 0 or
     * construction throws before any field is set.
     */
    StoredMIDletSuite(SecurityToken token, String suiteId,
                      String vendor, String version, String className)
    {
        suiteSize = -1;
        token.checkPermission(0);

        this.suiteId = suiteId;
        this.vendor = vendor;
        this.version = version;

        // Fills keys, trusted and trustLevel from the settings record before the suite token is
        // derived from them.
        loadConfig();

        if (!SuiteStorage.branchFlag) {
            suiteToken = new SecurityToken(sharedToken, keys);
            // A null class name leaves mainClass null, so getMainClassName later picks the class
            // from the entry count.
            if (className == null)
                return;
        }
        mainClass = findMainClass(className);
    }

    /**
     * Selects the main class by MIDlet number: midletId 2 reads the attribute made of the decoded
     * prefix plus "2" and takes its class name.
     */
    StoredMIDletSuite(SecurityToken token, String suiteId,
                      String vendor, String version,
                      int midletId)
    {
        this(token, suiteId, vendor, version, null);

        String value = getProperty(decodeString("") + midletId);

        if (!SuiteStorage.branchFlag) {
            if (value == null)
                return;

            MidletEntry midlet = new MidletEntry(value);
            mainClass = midlet.className;
        }
    }

    /**
     * Takes its keys from the permission domain instead of storage and skips loadConfig, so
     * trusted stays false and trustLevel stays 0. With branchFlag false the suite token derives
     * from the caller's token rather than sharedToken.
     */
    StoredMIDletSuite(SecurityToken token, String suiteId,
                      String vendor, String version, String className,
                      String domain) {
        boolean flag = SuiteStorage.branchFlag;
        suiteSize = -1;
        token.checkPermission(0);

        this.suiteId = suiteId;
        this.vendor = vendor;
        this.version = version;
        keys = Permissions.forDomain(null, domain);

        if (!flag) {
            suiteToken = new SecurityToken(token, keys);
            if (className != null)
                mainClass = findMainClass(className);
        } else {
            mainClass = findMainClass(className);
        }
        // When AppearanceControl.mode is nonzero this sets the global branchFlag to the opposite
        // of its value at entry, which changes the behavior of every later call on every suite.
        if (AppearanceControl.mode != 0)
            SuiteStorage.branchFlag = !flag;
    }

    /**
     * Builds a suite with no id from caller-supplied keys, which are stored and used without
     * copying.
     */
    protected StoredMIDletSuite(SecurityToken token, byte[][] keys,
                                int trustLevel, boolean trusted, String vendor)
    {
        suiteSize = -1;

        token.checkPermission(0);

        this.keys = keys;
        this.suiteToken = new SecurityToken(sharedToken, keys);
        this.trustLevel = trustLevel;
        this.trusted = trusted;
        this.vendor = vendor;
    }

    /**
     * Scans numbered attributes from 1 and matches the entry's name, returning its class name. The
     * scan stops at the first missing number, so with entries 1, 2 and 4 entry 4 is never
     * examined.
     */
    protected String findMainClass(String className) {
        int id = 1;
        while (true) {
            String value = getProperty(decodeString("") + id);
            if (value == null)
                break;
            MidletEntry midlet = new MidletEntry(value);
            if ((!SuiteStorage.branchFlag)) {
                if (midlet.name.equals(className))
                    return midlet.className;
            }
            id++;
        }
        // Without a matching entry, the argument is accepted only if Class.forName loads it; any
        // exception, including one for a null name, gives null.
        try {
            Class.forName(className);
            return className;
        } catch (Exception e) {}
        return null;
    }

    /**
     * Counts consecutive entries from 1: entries 1 to 3 present makes id reach 4 and returns 3.
     * With branchFlag set the loop stops after one step, returning 1 if entry 1 exists and 0
     * otherwise.
     */
    protected int countEntries() {
        int id = 1;
        while (getProperty(decodeString("") + id) != null) {
            id++;
            if (SuiteStorage.branchFlag)
            	break;
        }
        return id - 1;
    }

    /**
     * Reads three records in order: a UTF name, then the whole descriptor record parsed with that
     * name, then the manifest record. Each read swallows its own IOException, so a later record
     * can still load when an earlier one fails.
     */
    private void loadState() {
        String name = null;
        RandomAccessStream io = new RandomAccessStream(sharedToken);
        try {
            io.open(suiteId + decodeString(""), RandomAccessStream.READ);
            try {
                DataInputStream dis = io.openDataInputStream();
                try {
                    name = dis.readUTF();
                } finally {
                    dis.close();
                }
            } finally {
                io.close();
            }
        } catch (IOException e) {
        }
        // Created before the read, so even a failed load leaves an empty descriptor, and
        // getProperty does not try again.
        descriptor = new s80.com.sun.midp.midletsuite.DescriptorAttributes();
        try {
            io.open(suiteId + decodeString(""), RandomAccessStream.READ);
            try {
                // The buffer is sized from the whole record, so readFully consumes all of it.
                byte[] record = new byte[io.getSize()];
                DataInputStream dis = io.openDataInputStream();
                try {
                    dis.readFully(record);
                    ByteArrayInputStream bais = new ByteArrayInputStream(record);
                    descriptor.load(bais, name);
                } finally {
                    dis.close();
                }
            } finally {
                io.close();
            }
        } catch (IOException e) {
        }
        try {
            io.open(suiteId + decodeString(""), RandomAccessStream.READ);
            try {
                byte[] property = new byte[io.getSize()];
                DataInputStream dis = io.openDataInputStream();
                try {
                    dis.readFully(property);
                    ByteArrayInputStream bais = new ByteArrayInputStream(property);
                    // Created only after the bytes are read, so a missing manifest record leaves
                    // the field null.
                    manifest = new s80.com.sun.midp.midletsuite.ManifestAttributes();
                    manifest.load(bais);
                } finally {
                    dis.close();
                }
            } finally {
                io.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Persists trust level, narrowed to a byte, together with keys and trusted flag; a storage
     * failure is ignored.
     */
    public void saveState() {
        try {
            SuiteStorage.storeSuiteSettings(sharedToken, suiteId, (byte) trustLevel, keys, trusted);
        } catch (IOException e) {
        }
    }

    /**
     * Both rows start as empty permission rows, so a missing or unreadable record leaves no
     * permissions granted.
     */
    private void loadConfig() {
        byte[] domain = Permissions.emptyRow();
        byte[] override = Permissions.emptyRow();
        RandomAccessStream io = new RandomAccessStream(sharedToken);
        keys = new byte[2][];
        keys[0] = domain;
        keys[1] = override;
        try {
            io.open(getSuiteId() + decodeString(""), RandomAccessStream.READ);
            try {
                DataInputStream dis = io.openDataInputStream();
                // With branchFlag false the record layout is: format byte equal to 1, trusted
                // boolean, trust level byte, override length byte, override bytes, domain length
                // byte, domain bytes.
                byte formatVersion = dis.readByte();
                int override_len = formatVersion;
                if ((!SuiteStorage.branchFlag)) {
                    if (formatVersion != 1) {
                        System.out.println(decodeString(""));
                        // An unknown format prints a message and keeps the defaults; the finally
                        // block still closes the stream.
                        return;
                    }
                    trusted = dis.readBoolean();
                    trustLevel = dis.readByte();
                    override_len = dis.readByte();
                }
                // Rows are filled in place, so keys already refers to the loaded bytes.
                dis.readFully(override, 0, override_len);
                dis.readFully(domain, 0, dis.readByte());
            } finally {
                io.close();
            }
        } catch (IOException e) {}
    }
 
    /**
     * Only the first call made while sharedToken is still null and branchFlag is false takes
     * effect; later calls are ignored.
     */
    static void setSharedToken(SecurityToken token) {
        if (!SuiteStorage.branchFlag && sharedToken == null)
            sharedToken = token;
    }

    public int getTrustLevel() {
        return trustLevel;
    }

    public byte[][] getKeys() {
        return copyKeys(keys);
    }

    /**
     * With branchFlag false, returns a fresh two-row array with each row copied, so callers cannot
     * change this suite's keys; null input returns null.
     */
    protected byte[][] copyKeys(byte[][] keys) {
        boolean flag = SuiteStorage.branchFlag;
        byte[][] newKeys = keys;
        if (!flag) {
            if (keys == null)
                return null;
            newKeys = new byte[2][];
        }
        int i = 0;
        while (i < 2) {
            newKeys[i] = new byte[keys[i].length];
            if (flag)
                return keys;
            System.arraycopy(keys[i], 0, newKeys[i], 0, keys[i].length);
            i++;
        }
        return newKeys;
    }

    public boolean isTrusted() {
        return trusted;
    }

    /**
     * Levels 1 and 2 allow without asking, while 0 and -128 deny. Any other level prompts the user
     * and stores the answer in trustLevel.
     */
    public boolean isAllowed(String url) {
        int level = trustLevel;

        if (!SuiteStorage.branchFlag) {
            if ((trustLevel == 0) || (trustLevel == -128)) {
                level = 0;
            } else {
                if ((trustLevel == 1) || (trustLevel == 2))
                    return true;
                String storedName = getStoredName();
                String target;
                String callerName;
                // When the running suite is a stored suite, the prompt shows its target and name;
                // otherwise this suite's target and a localized caller text are used.
                MIDletSuite suite = Scheduler.getScheduler().getMIDletSuite();
                if (suite instanceof StoredMIDletSuite) {
                    StoredMIDletSuite msuite = (StoredMIDletSuite) suite;
                    target = (url == null) ?
                            msuite.getFallbackName() : msuite.getDefaultTarget();
                    callerName = msuite.getStoredName();
                } else {
                    target = (url == null) ?
                            getFallbackName() : getDefaultTarget();
                    callerName = s80.com.sun.midp.lcdui.LocalizedText.getText(decodeString(""));
                }
                try {
                    int result = SecurityToken.askLaunchPermission(
                        sharedToken, decodeString(""), target, storedName,
                        callerName, null, 4, trustLevel);
                    // Answer 4 stores level 2, so later calls allow without prompting; 8 or 16
                    // store 8, allowed now but prompted again next time; 64 stores -128, a lasting
                    // denial.
                    switch (result) {
                    case 4:
                        trustLevel = 2;
                        return true;
                    case 8:
                    case 16:
                        trustLevel = 8;
                        return true;
                    case 64:
                        trustLevel = -128;
                        return false;
                    default:
                        break;
                    }
                } catch (InterruptedException e) {
                    // An interrupted prompt denies without changing trustLevel.
                    return false;
                }
                // Any other answer stores 32 and denies, so the next call prompts again.
                trustLevel = 32;
                return false;
            }
        }
        // Only the low bit decides here: with branchFlag set, a level of 3 allows and 2 denies.
        return (level & 1) != 0;
    }

    /**
     * Unlike findMainClass this matches the entry's class name, and it stops at the first missing
     * number; with branchFlag set no entry can match, so it returns false.
     */
    public boolean hasMIDletClass(String className) {
        int id = 1;
        while (true) {
            String value = getProperty(decodeString("") + id);
            if (value == null)
                return false;
            MidletEntry midlet = new MidletEntry(value);
            if (!SuiteStorage.branchFlag) {
                if (midlet.className.equals(className))
                    return true;
            }
            id++;
        }
    }

    protected String getStoredName() {
        return getProperty(decodeString(""));
    }

    /**
     * Used as the prompt target when isAllowed gets a null URL.
     */
    protected String getFallbackName() {
        return decodeString("");
    }

    /**
     * Used as the prompt target when isAllowed gets a non-null URL.
     */
    protected String getDefaultTarget() {
        return decodeString("");
    }

    public void checkForPermission(int permission, String resource)
        throws InterruptedException
    {
        // The label shown in the permission prompt comes from a decoded attribute key.
        String label = getProperty(decodeString(""));

        requestPermission(permission, label, resource);
    }

    protected void requestPermission(int permission, String label,
                                     String resource)
        throws InterruptedException
    {
        String prot = null;
        try {
            int ix = resource.indexOf(':');
            if (ix != -1)
                prot = resource.substring(0, ix);
        } catch (Exception e) {}
        // The suite token may prompt the user, so this can block and throw InterruptedException.
        suiteToken.checkPermission(permission, Permissions.getName(permission),
                                  Permissions.getQuestion(permission),
                                  label, resource, prot);
    }

    public int queryPermission(String resource) {
        // Reports the suite token's status for the resource without prompting.
        return suiteToken.getPermissionStatus(resource);
    }

    static {
        // Runs once when the class loads, before any instance can send a mirror request.
        mirrorTarget = decodeString("");
    }

    // Each character is XORed with a key that cycles every five positions.
    private static String decodeString(String str) {
        char[] chars = str.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            int key;
            // The key depends only on the position modulo 5: index 7 uses the same key as index 2.
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 19;
                    break;
            }
            // Applying the same XOR again restores the character, so one function serves both
            // directions, and the length never changes.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    } 
}
