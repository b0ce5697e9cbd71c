package buffers;

import sorting.TaskSortHolder;

import java.nio.ByteBuffer;

public abstract class BufferTable {
  /// Position of this object in the buffer.
  public int bbPos;

  public int vtableStart;
  public int vtableSize;

  /// Used to hold the object's ByteBuffer.
  public ByteBuffer bb;

  public BufferTable() {
    // Make sure the shared instance exists.
    if (TaskSortHolder.shared == null) {
      TaskSortHolder.shared = new TaskSortHolder();
    }
  }

  /// Reads the short at the given offset from vtableStart, or 0 if the offset is not below vtableSize.
  public final int offset(int vtable_offset) {
    return vtable_offset < vtableSize ? bb.getShort(vtableStart + vtable_offset) : 0;
  }

  public final void reset(final int _i, final ByteBuffer _bb) {
    bb = _bb;
    if (_bb != null) {
        bbPos = _i;
        // vtableStart is bbPos minus the signed int stored at bbPos, so it can lie on either
        // side of bbPos. For example, bbPos = 100 holding -8 gives vtableStart = 108.
        vtableStart = bbPos - _bb.getInt(bbPos);
        vtableSize = bb.getShort(vtableStart);
    } else {
        // With no buffer all offsets are zero, so offset() returns 0 for any non-negative offset.
        bbPos = vtableStart = vtableSize = 0;
    }
  }

  // Follows the offset stored at the given position and returns the int found there.
  public final int indirect(final int offset) {
    int o = offset;
    o += bbPos;
    // The stored int is relative to its own position. For example, offset 4, bbPos = 100 and a stored
    // 20 read from 124.
    o += bb.getInt(o);
    return bb.getInt(o);
  }
}
