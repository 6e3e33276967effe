package app.config;

/**
 * Names the masked copy of a config file: the owner's mask char, then the file name.
 */
public class Masker {
    /**
     * For mask '_' and "cfg.xml" the result is "_cfg.xml".
     */
    public String maskFile(String fileName, char mask, String key) {
        return mask + fileName;
    }
}
