/*
 * Growable sequence of bits packed 32 per int. Bit i sits at position i mod 32 of int i/32, with
 * the least significant bit first. Appends grow storage by a 0.75 load factor. Equality compares
 * size and the whole backing array, so equal bits with different capacities compare unequal.
 */
package bits;

import java.util.Arrays;

/**
 * A simple, fast array of bits, represented compactly by an array of ints internally.
 */
public final class BitArray implements Cloneable {

  public static final int[] EMPTY = new int[0];

  public int[] bits;
  public int size;

  public BitArray() {
    this.size = 0;
    this.bits = EMPTY;
  }

  /**
   * Creates an instance without storage; the caller sets the fields.
   */
  public BitArray(int ignored) {}

  public void ensureCapacity(int size) {
    if (size > bits.length * 32) {
      // For example, needing 33 bits gives ceil(33/0.75)=44, then (44+31)/32 = 2 ints.
      int[] newBits = new int[((int) Math.ceil(size / 0.75f) + 31) / 32];
      System.arraycopy(bits, 0, newBits, 0, bits.length);
      bits = newBits;
    }
  }

  @SuppressWarnings("NarrowingCompoundAssignment")
  public void appendBit(boolean bit) {
    ensureCapacity(size + 1);
    if (bit) {
      // Only sets bits, so this relies on bits at or past size still being zero.
      bits[size / 32] |= 1 << (size & 0x1F);
    }
    size++;
  }

  
  public void appendBits(int value, int numBits) {
    if (numBits < 0 || numBits > 32) {
      throw new IllegalArgumentException("Num bits must be between 0 and 32");
    }

    int nextSize = size;
    ensureCapacity(nextSize + numBits);
    // Writes the numBits low bits from most significant down: value 5 with numBits 3 appends 1, 0,
    // 1.
    for (int numBitsLeft = numBits - 1; numBitsLeft >= 0; numBitsLeft--) {
      if ((value & (1 << numBitsLeft)) != 0) {
        bits[nextSize / 32] |= 1 << (nextSize & 0x1F);
      }
      nextSize++;
    }

    size = nextSize;
  }

  @Override
  public Object clone() {
    int[] newBits = bits.clone();
    int size = this.size;
    // Uses the storage-free constructor because the fields are set straight after.
    BitArray clone = new BitArray(0);
    clone.bits = newBits;
    clone.size = size;
    return clone;
  }

  
  public boolean get(int i) {
    return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
  }

  public int getSizeInBytes() {
    // Rounds up, so 9 bits need 2 bytes.
    return (size + 7) / 8;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BitArray)) {
      return false;
    }
    BitArray other = (BitArray) o;
    return size == other.size && Arrays.equals(bits, other.bits);
  }

  @Override
  public int hashCode() {
    return 31 * size + Arrays.hashCode(bits);
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(size + (size / 8) + 1);
    for (int i = 0; i < size; i++) {
      // Puts a space before each group of 8, so 10 set bits print as " XXXXXXXX XX".
      if ((i & 0x07) == 0) {
        result.append(' ');
      }
      result.append(get(i) ? 'X' : '.');
    }
    return result.toString();
  }

}
