/*
 * Receives RenameDialog's result: true with the renamed file, or false with null.
 */
package com.pritaren.tikring.util;

import java.io.File;

public interface RenameInterface {
    void rename(boolean isRenamed, File file);
}
