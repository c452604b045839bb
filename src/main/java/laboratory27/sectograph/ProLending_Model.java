/*
 * Holds the data of one landing card: an image resource id, a title and a description, or only a
 * card id when built with the one-argument constructor. Getters and setters expose each field, and
 * fields not given to a constructor keep Java defaults of 0 or null.
 */
package laboratory27.sectograph;

class ProLending_Model {
    private int image_card;
    private String desc_card;
    private int id_card;

    public ProLending_Model(int image_card, String title_card, String desc_card) {
        this.image_card = image_card;
        this.title_card = title_card;
        this.desc_card = desc_card;
    }

    public ProLending_Model(int id_card) {
        this.id_card = id_card;
    }

    public String getDesc_card() {
        return desc_card;
    }

    public int getId_card() {
        return id_card;
    }

    public int getImage_card() {
        return image_card;
    }

    public String getTitle_card() {
        return title_card;
    }

    public void setDesc_card(String desc_card) {
        this.desc_card = desc_card;
    }

    public void setId_card(int id_card) {
        this.id_card = id_card;
    }

    public void setImage_card(int image_card) {
        this.image_card = image_card;
    }

    public void setTitle_card(String title_card) {
        this.title_card = title_card;
    }

    private String title_card;

}
