package s80.com.nokia.phone.sdk.concept.util.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import com.nokia.phone.sdk.concept.SimulatorBase;
import s80.com.nokia.phone.sdk.concept.util.Log;
import s80.com.nokia.phone.sdk.concept.util.Protection;
import s80.com.nokia.phone.sdk.concept.util.config.security.XMLSecReader;
import s80.com.nokia.phone.sdk.concept.util.config.security.XMLSecWriter;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLElement;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLParser;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLWriter;

/**
 * class SecurityConfiguration  is the implementation of the Protection security 
 * configuration parsing.  This class handles the security_config.xml to get  
 * the security information for classes.
 */
public class SecurityConfiguration implements Protection {

    private static String BIN_TARGET = "bin"  +
        File.separator + "security_config.xml";
    private static String CLASSES_TARGET = "classes"  +
        File.separator + "security_config.xml";
    private static String CURDIR_TARGET = "."  +
        File.separator + "security_config.xml";
    private static String RESOURCES_TARGET = 
        "resources"  + File.separator + "security_config.xml";
    private static SecurityConfiguration INSTANCE = null;
    private static File xmlFile;

    private XMLSecReader secReader;
    private XMLSecWriter secWriter;
    static XMLElement root;

    private SecurityConfiguration() {
        init();
        secReader = new XMLSecReader(root);
        secWriter = new XMLSecWriter(root);
    }

    public static SecurityConfiguration getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new SecurityConfiguration();
        }
        return INSTANCE;
    }

    /**
     * Initialize XML reader for security document security_config.xml
     */
    static void init() {        
        String homeDir = SimulatorBase.getConfigurationBase().getExecHomeDir();
        FileInputStream inputStream = null;
        try {
            XMLParser parser = new XMLParser();
            xmlFile = findSecurityConfig(homeDir);
            inputStream = new FileInputStream(xmlFile);
            root = parser.parseXMLData(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            Log.warning("Error while loading security configuration");
        } finally {
            try {
                inputStream.close();
            } catch (Exception exx) {}
        }			
    }

    /**
     * Find the security configuration document
     * @param homeDir the home directory of the documensts
     */
    private static File findSecurityConfig(String homeDir) {
        File doc     = null;
        File homeDoc = null;

        try {
            // Do the checks one by one and return if the document is found
			        
            homeDoc = new File(homeDir);
			        
            doc = new File(homeDoc, BIN_TARGET);
            if (doc.exists())
                return doc;
			        
            doc = new File(homeDoc, CLASSES_TARGET);
            if (doc.exists()) 
                return doc;
            
            doc = new File(homeDoc, CURDIR_TARGET);            
            if (doc.exists())
                return doc;
                                
            doc = new File(homeDoc, RESOURCES_TARGET);
            if (doc.exists()) 
                return doc;
            
        } catch (Exception e) {}
        
        // Nope, target not found, this is fatal error
        Log.fatal(new FileNotFoundException(), 
                  null, 
                  "findSecurityConfig",    
                  "FW : No security_config.xml found!");
        return null;
    }

    /**
     * Get the security domain in use.
     */
    public String getSecurityDomain() {
        return secReader.getSecurityDomain();
    }

    /**
     * Get all security domain names.
     */
    public String[] getDomainNames() {
        return secReader.getDomainNames();
    }
    
	/**
     * Get all function group names.
     */
    public String[]getFunctionGroups() {
        return secReader.getFunctionGroups();
    }

    /**
     * Get the APINames of function group.
     * 
     * @param group Function group name
     * @return String list of API names   (array)
     */
    public String[] getApiNames(String group) {
        return secReader.getApiNames(group);
    }

    /**
     * Get the all modes of function group
     * @param group Function group name
     * @return Modes   (array)
     */
    public int[] getFunctionGroupModes(String group) {
        return secReader.getFunctionGroupModes(group);
    }

    /**
     * Gets the SLL certification status from the XML tree security
     * @return A boolean indicating if certification is enabled, false otherwise.
     */
    public boolean isSLLcertificationEnabled() {
        return secReader.isSLLcertificationEnabled();
    }

    public XMLElement getSecurityRoot() {
        return root;
    }
    
    public void saveConfiguration() {
        try {
            FileOutputStream fos = new FileOutputStream(xmlFile);
            new XMLWriter().writeXMLFile(root, fos);
            fos.close();            
        }
        catch(Exception e) {
            Log.fatal(this, 
                      "saveConfiguration()", 
                      "save configuration failed for reason: " + e);
        }
    }
}
