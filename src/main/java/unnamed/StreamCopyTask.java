/*
 * Copies an input stream to an output stream in chunks the size of the FileCopier's bufferSize,
 * and returns that same FileCopier once the input reports end of stream. Any failure, checked or
 * not, is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;

class StreamCopyTask extends FileCopier.CopyTaskBase<FileCopier> {
    final FileCopier result;
    final InputStream input;
    final OutputStream output;

    StreamCopyTask(FileCopier result, Closeable autoCloseable, boolean autoClose, InputStream inputStream, OutputStream outputStream) {
        super(autoCloseable, autoClose);
        this.result = result;
        this.input = inputStream;
        this.output = outputStream;
    }

    @Override
    public FileCopier execute() {
        try {
            byte[] buffer = new byte[this.result.bufferSize];
            while (true) {
                int r = this.input.read(buffer);
                if (r == -1) {
                    return this.result;
                }
                // Only the r bytes just read are written, because a read may fill the buffer only
                // partly.
                output.write(buffer, 0, r);
            }
        } catch (Throwable thrown) {
            // Written as a throw so the compiler sees this branch end; sneakyThrow itself never
            // returns normally.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at runtime and the original throwable propagates
        // unchanged.
        throw (T) thrown;
    }
}
