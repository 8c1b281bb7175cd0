package cn.jiguang.codec;

// Options of BaseEntry.write; the entries here take none (null)
final class WriteOption {
}
