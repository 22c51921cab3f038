/*
 * Wraps an input stream to read big-endian ints and shorts, one at a time or as one- and
 * two-dimensional arrays. Each value is read into a fixed-size byte buffer and decoded with
 * Convert. Fixed-width reads block until every byte arrives and throw EOFException if the stream
 * ends first.
 */
package com.evdevel.resource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Reader {
	private DataInputStream inputStream;

	public Reader(InputStream inputStream) {
		this.inputStream = new DataInputStream(inputStream);
	}

	public int readInt() throws IOException {
		byte[] data = new byte[4];
		inputStream.readFully(data);
		return Convert.toInt(data, 0);
	}

	public int[] readInt(int size) throws IOException {
		int[] rs = new int[size];
		for (int i = 0; i < size; i++) {
			rs[i] = readInt();
		}
		return rs;
	}
	public short[] readShort(int size) throws IOException {
		short[] rs = new short[size];
		for (int i = 0; i < size; i++) {
			rs[i] = readShort();
		}
		return rs;
	}
	/**
	 * x is the column count and y the row count; values are read row by row, so rs[i][j] is the (i
	 * * x + j)-th short in the stream.
	 */
	public short[][] readShort(int x, int y) throws IOException {
		short[][] rs = new short[y][x];
		for (int i = 0; i < y; i++) {
			for (int j = 0; j < x; j++) {
				rs[i][j] = readShort();
			}
		}
		return rs;
	}

	/**
	 * Uses the same row-major layout as readShort(x, y): y rows of x ints.
	 */
	public int[][] readInt(int x, int y) throws IOException {
		int[][] rs = new int[y][x];
		for (int i = 0; i < y; i++) {
			for (int j = 0; j < x; j++) {
				rs[i][j] = readInt();
			}
		}
		return rs;
	}

	public short readShort() throws IOException {
		byte[] data = new byte[2];
		inputStream.readFully(data);
		return Convert.toShort(data, 0);
	}

	public byte read() throws IOException {
		byte[] data = new byte[1];
		inputStream.readFully(data);
		return data[0];
	}

	/**
	 * Unlike the other reads, this may fill only part of data; it returns the count read, or -1 at
	 * end of stream.
	 */
	public int read(byte[] data) throws IOException {
		return inputStream.read(data);
	}

	public void close() throws IOException {
		inputStream.close();
	}

	public int available() throws IOException {
		return inputStream.available();
	}
}
