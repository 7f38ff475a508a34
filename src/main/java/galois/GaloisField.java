/*
 * Finite field GF(size) built from a primitive polynomial. Exponent and log tables turn
 * multiplication into addition of logarithms modulo size minus one. Only the 256-element QR field
 * is kept in a static.
 */
package galois;

public final class GaloisField {
    public static final GaloisField QR_CODE_FIELD;

    public final int primitive;
    public final int size;
    public final int generatorBase;
    public final int[] expTable;
    public final int[] logTable;
    public final GaloisPoly zeroPoly;

    // Only the QR code field is kept; the other fields are built and discarded.
    static {
        new GaloisField(4201, 4096, 1);
        new GaloisField(1033, 1024, 1);
        new GaloisField(67, 64, 1);
        new GaloisField(19, 16, 1);
        QR_CODE_FIELD = new GaloisField(285, 256, 0);
        new GaloisField(301, 256, 1);
    }

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        // Each entry doubles the previous one, and on reaching size it is reduced by XOR with the
        // primitive and masked to size-1. Example for primitive 285 and size 256: 128 doubles to
        // 256, 256 XOR 285 = 29, so exp[8] = 29.
        int value = 1;
        for (int i = 0; i < size; ++i) {
            this.expTable[i] = value;
            if ((value = value * 2) >= size) {
                value = (value ^ primitive) & size - 1;
            }
        }
        // The loop stops before index size-1, so that last exponent entry never writes into the
        // log table.
        for (int j = 0; j < size - 1; ++j) {
            this.logTable[this.expTable[j]] = j;
        }
        int[] coefficients = new int[1];
        coefficients[0] = 0;
        this.zeroPoly = new GaloisPoly(this, coefficients);
    }

    public final int multiply(int first, int second) {
        if (first != 0 && second != 0) {
            int[] logs = this.logTable;
            // Example in GF(256): multiply(2, 3) = exp[(1 + 25) % 255] = exp[26] = 6.
            return this.expTable[(logs[first] + logs[second]) % (this.size - 1)];
        }
        // Zero has no logarithm, so any product with a zero operand is 0 without a table lookup.
        return 0;
    }

    @Override
    public final String toString() {
        return "GF(0x" + Integer.toHexString(this.primitive) + "," + this.size + ")";
    }
}
