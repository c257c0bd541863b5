/*
 * In-place ascending sort of an int array. doSequence rejects null, ignores an empty array and
 * otherwise calls the recursive quickSort on the whole index range. quickSort partitions around
 * the value at the middle index, swapping through exchange, and recurses into both sides.
 */
package com.ixlaria.workflow.utilities;

/**
 *
 * 对int数组进行递归的快速排序。
 *
 */
public class QuickSort
{

    public QuickSort()
    {
    }

    /**
     * sequence the array use quick sort
     * @param ints elements to be sequenced, can not be null!
     */
    public void doSequence(int[] ints)
    {
        if (ints == null)
            throw new NullPointerException(
                "The sort objcet[] can not be null!");
        else if (ints.length > 0)
            quickSort(ints, 0, ints.length - 1);
    }

    /**
     *
     * @param objs int[]
     * @param left int
     * @param right int
     */
    private void quickSort(int[] objs, int left, int right)
    {
        int i = left;
        int j = right;
        // The pivot value is copied out, so swaps during partitioning cannot change it.
        int middle = objs[(left + right) / 2];

        do
        {
            // i and j scan toward each other, and the bounds checks keep both inside left..right.
            while (objs[i] < middle && i < right)
            {
                i++;
            }
            while (objs[j] > middle && j > left)
            {
                j--;
            }

            // Trace for {6,2}: pivot 6, neither scan moves, 6 and 2 swap to {2,6}, then i=1 and
            // j=0 end the loop.
            if (i <= j)
            {
                exchange(objs, i, j);
                i++;
                j--;
            }

        }
        while (i <= j);

        if (i > j)
        {
            // A side is sorted again only if it has more than one element, which ends the
            // recursion; in the {6,2} trace neither side qualifies.
            if (left < j)
            {
                quickSort(objs, left, j);
            }
            if (right > i)
            {
                quickSort(objs, i, right);
            }
        }
    }

    /**
     *
     * @param objs int[]
     * @param i int
     * @param j int
     */
    private void exchange(int[] objs, int i, int j)
    {
        int obj = objs[i];
        objs[i] = objs[j];
        objs[j] = obj;
    }

    public static void main(String[] args)
    {
        int[] testInts =
            {
            5, 6, 2, 1, 0, 9, 6, 6, 7};
        int[] testInts2=
                {
                6, 2};
        QuickSort qs = new QuickSort();
        qs.doSequence(testInts2);
        qs.doSequence(testInts);
        for (int i = 0; i < testInts2.length; i++)
        {
            System.out.println(testInts2[i]);
        }
        System.out.println("--------------------------");
        for (int i = 0; i < testInts.length; i++)
        {
            System.out.println(testInts[i]);
        }
    }
}
