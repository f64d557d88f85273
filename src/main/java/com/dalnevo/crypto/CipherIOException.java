/*
 * IOException subtype with no members of its own, visible only inside this package.
 */
package com.dalnevo.crypto;

import java.io.IOException;

final class CipherIOException extends IOException {

}
