package ultils;

/**
 * Column (the button id), row, spans and title are fixed at construction. Scale stays 0 until setScale.
 */
public class GridCell {
    private float scale = 0;
    private int row;
    private int column;
    private int rowSpan;
    private String title;
    private int columnSpan;

    public GridCell(int column, int row, int u, int rowSpan, int v, int columnSpan, String title) {
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.title = title;
        this.columnSpan = columnSpan;

    }

    public String  getTitle(){
        return title;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

}
