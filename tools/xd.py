#!/usr/bin/env python3
"""Turns each readable table src/main/data/<name>.tsv into <out>/<name>.xd, the format XDReader reads:
gzip(int recordCount, then each record's fields in column order as DataOutputStream's writeInt, writeFloat, writeUTF).
A table's first line names its columns as type:name, the type being i (int), f (float) or s (string)."""
import gzip
import os
import struct
import sys


def utf(text):
    data = bytearray()
    for ch in text:
        c = ord(ch)
        if 0 < c < 0x80:
            data.append(c)
        elif c < 0x800:
            data += bytes((0xC0 | c >> 6, 0x80 | c & 0x3F))
        elif c < 0x10000:
            data += bytes((0xE0 | c >> 12, 0x80 | c >> 6 & 0x3F, 0x80 | c & 0x3F))
        else:
            c -= 0x10000
            data += utf(chr(0xD800 + (c >> 10)) + chr(0xDC00 + (c & 0x3FF)))
    return data


def convert(src, dst):
    with open(src, encoding='utf-8') as f:
        lines = [line.rstrip('\n') for line in f if line.strip()]
    types = [column.split(':')[0] for column in lines[0].split('\t')]
    out = bytearray(struct.pack('>i', len(lines) - 1))
    for line in lines[1:]:
        cells = line.split('\t')
        if len(cells) != len(types):
            sys.exit('%s: %d cells, %d columns: %s' % (src, len(cells), len(types), line))
        for kind, cell in zip(types, cells):
            if kind == 'i':
                out += struct.pack('>i', int(cell))
            elif kind == 'f':
                out += struct.pack('>f', float(cell))
            else:
                text = utf(cell.replace('\\n', '\n'))
                out += struct.pack('>H', len(text)) + text
    with gzip.open(dst, 'wb') as f:
        f.write(bytes(out))


def main(src_dir, out_dir):
    os.makedirs(out_dir, exist_ok=True)
    for name in sorted(os.listdir(src_dir)) if os.path.isdir(src_dir) else []:
        if name.endswith('.tsv'):
            convert(os.path.join(src_dir, name), os.path.join(out_dir, name[:-4] + '.xd'))


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
