package bits;

import java.util.Arrays;

/**
 * Represents a 2D matrix of bits. In function arguments below, x is the column position,
 * and y is the row position. The ordering is always x, y. The origin is at the top-left.
 *
 * Internally the bits are represented in a 1-D array of 32-bit ints, and each row begins
 * with a new int.
 *
 * The ordering of bits is row-major. Within each int, the least significant bits are used first,
 * meaning they represent lower x values.
 */
public final class BitMatrix implements Cloneable {

  public int width;
  public int height;
  public int rowSize;
  public int[] bits;

  public boolean get(int x, int y) {
    // Each row starts at its own int, y * rowSize. Within the row, x / 32 picks the int and x & 31
    // picks the bit.
    int offset = y * rowSize + (x / 32);
    return ((bits[offset] >>> (x & 0x1f)) & 1) != 0;
  }

  public Object clone() {
    BitMatrix clone = new BitMatrix();
    clone.width = width;
    clone.height = height;
    clone.rowSize = rowSize;
    // The bits array is copied, so changing the clone leaves this matrix unchanged.
    clone.bits = bits.clone();
    return clone;
  }

  public boolean equals(Object o) {
    if (!(o instanceof BitMatrix)) {
      return false;
    }
    BitMatrix other = (BitMatrix) o;
    return width == other.width && height == other.height && rowSize == other.rowSize &&
        Arrays.equals(bits, other.bits);
  }

  public int hashCode() {
    int hash = width;
    hash = 31 * hash + width;
    hash = 31 * hash + height;
    hash = 31 * hash + rowSize;
    hash = 31 * hash + Arrays.hashCode(bits);
    return hash;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(height * (width + 1));
    // Each row ends with a newline. A set cell prints "X " and a clear cell prints two spaces, so
    // every cell is two characters wide.
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        result.append(get(x, y) ? "X " : "  ");
      }
      result.append("\n");
    }
    return result.toString();
  }
}
