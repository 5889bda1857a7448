/*
 * Walks a delimited table string row by row: each row ends in four tildes, and its columns are
 * split on four pipes. hasNextRow and seekRow each parse one row into the current columns, and
 * getColumn reads from that row, so a row call must succeed first.
 */
package com.pellebex.appx;

class AppXTableData {

    private String csvData = null;
    private int currentParseIndex = 0;
    private String[] curRowColumns = null;

    public AppXTableData(String csvData) {
        this.csvData = csvData;
    }

    public boolean hasNextRow() {
        boolean result = false;
        if (csvData != null && currentParseIndex <= csvData.length()) {
            int pos = -1;
            // A trailing row with no closing ~~~~ is never returned; e.g. "a||||b~~~~c" yields a
            // single row with columns a and b.
            if ((pos = csvData.indexOf("~~~~", currentParseIndex)) >= 0) {
                String rowStr = csvData.substring(currentParseIndex, pos);
                curRowColumns = rowStr.split("\\|{4}");
                currentParseIndex = pos + 4;
                result = true;
            }
        }
        return result;
    }

    public void reset() {
        currentParseIndex = 0;
        curRowColumns = null;
    }

    public boolean seekRow(int index) {
        boolean result = false;
        if (csvData != null && currentParseIndex <= csvData.length()) {
            currentParseIndex = 0;
            // Restarts from the first row and skips index rows; if the data runs out first, it
            // returns false with the position left just past the last complete row.
            for (int i = 0; i <= index; i++) {
                int pos = -1;
                if ((pos = csvData.indexOf("~~~~", currentParseIndex)) >= 0) {
                    if (i == index) {
                        String rowStr = csvData.substring(currentParseIndex, pos);
                        curRowColumns = rowStr.split("\\|{4}");
                        currentParseIndex = pos + 4;

                        result = true;
                        break;
                    } else {
                        currentParseIndex = pos + 4;
                    }
                } else {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    public String getColumn(int index) {
        // String.split drops trailing empty columns, so a row ending in |||| reports fewer
        // columns, and getColumn returns null for those.
        return curRowColumns.length > index ? curRowColumns[index] : null;
    }
}
