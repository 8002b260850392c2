/*
 * Holds a grid of MNumber objects, one per entry, all made by MNumber.create from one number
 * class, and reads and writes them through 1-based indices. Values go into the existing entry
 * objects rather than replacing them, so copyFrom, deepCopy and inverse keep each entry's
 * identity. inverse works on a double copy with the identity matrix appended, and writes back only
 * after elimination succeeds. applyTo multiplies in doubles into a new tuple.
 */
package net.syvivel.mathletfactory.math.algebra.linalg;

import net.syvivel.mathletfactory.action.message.IllegalUsageException;
import net.syvivel.mathletfactory.math.number.MNumber;

/**
 * A matrix of numbers of one number class. Rows and columns are counted from 1.
 */
public class NumberMatrix
{
    private final Class m_numberClass;

    private final MNumber[][] m_entries;

    public NumberMatrix(Class numberClass, int size)
    {
        this(numberClass, size, size);
    }

    public NumberMatrix(Class numberClass, int rows, int columns)
    {
        m_numberClass = numberClass;
        m_entries = new MNumber[rows][columns];
        for (int i = 0; i < rows; i++)
            for (int j = 0; j < columns; j++)
                m_entries[i][j] = MNumber.create(numberClass, 0);
    }

    public int getRowCount()
    {
        return m_entries.length;
    }

    public int getColumnCount()
    {
        // Reads the length of the first row; the constructor gives every row the same length.
        return m_entries[0].length;
    }

    public void setEntry(int row, int column, double value)
    {
        m_entries[row - 1][column - 1].setDouble(value);
    }

    /** Takes over the entries of a matrix of the same size. */
    public void copyFrom(NumberMatrix matrix)
    {
        for (int i = 0; i < getRowCount(); i++)
            for (int j = 0; j < getColumnCount(); j++)
                m_entries[i][j].set(matrix.m_entries[i][j]);
    }

    public NumberMatrix deepCopy()
    {
        NumberMatrix copy = new NumberMatrix(m_numberClass, getRowCount(), getColumnCount());
        copy.copyFrom(this);
        return copy;
    }

    /**
     * Replaces this square matrix by its inverse (Gauss-Jordan elimination in doubles) and
     * returns it. A singular matrix throws an IllegalUsageException and stays unchanged.
     */
    public NumberMatrix inverse()
    {
        int n = getRowCount();
        double[][] a = new double[n][2 * n];
        for (int i = 0; i < n; i++)
        {
            for (int j = 0; j < n; j++)
                a[i][j] = m_entries[i][j].getDouble();
            a[i][n + i] = 1;
        }
        for (int col = 0; col < n; col++)
        {
            // Partial pivoting: from row col down, picks the row with the largest absolute value
            // in this column, so a zero on the diagonal can be swapped away.
            int pivot = col;
            for (int i = col + 1; i < n; i++)
                if (Math.abs(a[i][col]) > Math.abs(a[pivot][col]))
                    pivot = i;
            // Rejects a pivot below 1e-12 in absolute value. No entry has been written yet at this
            // point, so the matrix is left as it was.
            if (Math.abs(a[pivot][col]) < 1e-12)
                throw new IllegalUsageException("the matrix is singular");
            double[] row = a[pivot];
            a[pivot] = a[col];
            a[col] = row;
            // Divides the whole pivot row so that its pivot becomes 1; p is read first because
            // row[col] itself changes in the loop.
            double p = row[col];
            for (int j = 0; j < 2 * n; j++)
                row[j] /= p;
            // Clears this column in every other row, above and below, so after the last column the
            // left half is the identity.
            for (int i = 0; i < n; i++)
                if (i != col && a[i][col] != 0)
                {
                    double f = a[i][col];
                    for (int j = 0; j < 2 * n; j++)
                        a[i][j] -= f * row[j];
                }
        }
        // The right half now holds the inverse; for example [[2,0],[0,4]] ends as
        // [[0.5,0],[0,0.25]].
        for (int i = 0; i < n; i++)
            for (int j = 0; j < n; j++)
                m_entries[i][j].setDouble(a[i][n + j]);
        return this;
    }

    /** Returns the product of this matrix and the tuple as a new tuple. */
    public NumberTuple applyTo(NumberTuple tuple)
    {
        NumberTuple result = new NumberTuple(m_numberClass, getRowCount());
        for (int i = 0; i < getRowCount(); i++)
        {
            double sum = 0;
            for (int j = 0; j < getColumnCount(); j++)
                sum += m_entries[i][j].getDouble() * tuple.getEntryRef(j + 1).getDouble();
            result.setEntry(i + 1, sum);
        }
        return result;
    }
}
