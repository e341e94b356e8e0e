/*
 * Reads the system partition's build.prop into a Properties table on each load() call and answers
 * key lookups from that table. The constructor is private, so load() is the only entry point, and
 * it passes any read failure on as IOException.
 */
package ultils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class BuildProp {
    private final Properties properties;

    private BuildProp() throws IOException {
        //建立输入流通道
        InputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        properties = new Properties();
        //加载文件流
        properties.load(in);
        //关闭文件流
        in.close();
    }

    public static BuildProp load() throws IOException {
        return new BuildProp();
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    /**
     * Returns defaultValue when the key is absent from the loaded file.
     */
    public String getPropertyOrDefault(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
