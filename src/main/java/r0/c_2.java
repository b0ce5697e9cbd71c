package r0;

import androidx.lifecycle.i0_2;

import java.nio.ByteBuffer;

public abstract class c_2 {
  /// Position of this object in the buffer.
  public int a;

  public int b;
  public int c;

  /// Used to hold the object's ByteBuffer.
  public Object d;

  public c_2() {
    // Make sure the shared instance exists.
    if (i0_2.h == null) {
      i0_2.h = new i0_2();
    }
  }

  /// Reads the short at the given offset from b, or 0 if the offset is not below c.
  public final int a(int vtable_offset) {
    return vtable_offset < c ? ((ByteBuffer) d).getShort(b + vtable_offset) : 0;
  }

  public final void b(final int _i, final ByteBuffer _bb) {
    d = _bb;
    if (_bb != null) {
        a = _i;
        // b is a minus the signed int stored at a, so it can lie on either side of a. For example,
        // a = 100 holding -8 gives b = 108.
        b = a - _bb.getInt(a);
        c = ((ByteBuffer) d).getShort(b);
    } else {
        // With no buffer all offsets are zero, so a() returns 0 for any non-negative offset.
        a = b = c = 0;
    }
  }

  // Follows the offset stored at the given position and returns the int found there.
  public final int c(final int offset) {
    int o = offset;
    o += a;
    // The stored int is relative to its own position. For example, offset 4, a = 100 and a stored
    // 20 read from 124.
    o += ((ByteBuffer) d).getInt(o);
    return ((ByteBuffer) d).getInt(o);
  }
}
