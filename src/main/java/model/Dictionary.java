package model;

/**
 * A favourites list: its name, its colour (see ThemeHelper) and its image.
 */
public class Dictionary {

    /**
     * The key AppDatabase.getWords reads the list's words by.
     */
    private final int id;
    private final String name;
    /**
     * A colour name; ThemeHelper.fromColor gives blue when it matches nothing.
     */
    private final String color;
    private final String image;

    public Dictionary(int id, String name, String color, String image) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getImage() {
        return image;
    }
}
