/*
 * Shows one image out of a list loaded as resources through Program's class, with an optional
 * caption laid over its lower edge. addImage appends images and captions, and setImage picks one
 * by index, updates the caption and repaints. paintComponent draws the current image in one of
 * three layouts, using the offset set by setPosition or CenterImage.
 */
package restarter;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextArea;

public class ViewComponent extends JComponent {
    private static final long serialVersionUID = 4720L;
    /**
     * The image being drawn, always taken from images: index 0 after construction, then whatever
     * setImage chose.
     */
    private Image image;
    private List<Image> images;
    /**
     * Drawing offset for the Fill and None layouts; Squared ignores it.
     */
    private int x = 0;
    /**
     * Captions parallel to images, created only when the constructor gets text; index i captions
     * image i as long as every addImage call passes text.
     */
    private ArrayList<String> texts = null;
    private JTextArea textArea = null;
    private int y = 0;
    private ImageLayout imageLayout = ImageLayout.Fill;

    public ImageLayout getImageLayout() {
        return imageLayout;
    }

    public void setImageLayout(ImageLayout imageLayout) {
        this.imageLayout = imageLayout;
    }

    public ArrayList<String> getTexts() {
        return texts;
    }

    public ViewComponent(String file, String text, ImageLayout layout) {
        this(file,text);
        imageLayout = layout;
        repaint();
    }

    public ViewComponent(String file, String text) {

            images = new ArrayList<Image>();
            // With null text no caption list or text area is made, and setImage then skips the
            // caption step.
            if (text != null)
            {
                texts = new ArrayList<String>();
                textArea = new JTextArea();
                textArea.setEditable(false);
                textArea.setLineWrap(true);
                textArea.setWrapStyleWord(true);
                textArea.setFont(new Font("Arial", Font.BOLD,14));
                textArea.setOpaque(false);
                
                GridBagLayout layout = new GridBagLayout();
                this.setLayout(layout);
                // Weights of 1.0 give the single cell all the space, and SOUTH with horizontal
                // fill pins the text area full width along the bottom edge.
                layout.setConstraints(textArea, new GridBagConstraints(0,0,1,1,1.0,1.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
                this.add(textArea);               
            }
            addImage(file, text);
            
            image = images.get(0);


    }

    @Override
    protected void paintComponent(Graphics g) {
        // The background is filled by hand before the image, and the transparent caption area,
        // painted later as a child, lets the image show through.
        g.setColor(this.getBackground());
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        super.paintComponent(g);
        if (image != null) {
            switch (imageLayout) {
                case Squared:
                    // Centred horizontally at the top in its own size; getWidth gives -1 while the
                    // image is still loading, and passing this as observer repaints once it has
                    // loaded.
                    g.drawImage(image, this.getWidth() / 2 - image.getWidth(this) / 2, 0, image.getWidth(this), image.getHeight(this), this);
                    break;
                case Fill:
                    // Stretched over the area right of and below the offset, e.g. offset (10,20)
                    // in a 400x300 component draws it 390x280.
                    g.drawImage(image, x, y, this.getWidth()-x, this.getHeight()-y, this);
                    break;
                case None:
                    g.drawImage(image, x, y, this);
                    break;
            }
        }
    }

    public void addImage(String file, String text) {      
            images.add(Toolkit.getDefaultToolkit().getImage(Program.class.getResource(file)));       
            if (text != null)
                texts.add(text);

    }

    public void setImage(int index) {

        image = images.get(index);
        if (textArea != null)
        {
            // A caption over 35 characters gets 12pt, others 14pt, e.g. 40 characters give 12pt.
            if (texts.get(index).length() > 35)
                textArea.setFont(new Font("Arial", Font.BOLD,12));
            else
                textArea.setFont(new Font("Arial", Font.BOLD,14));
            textArea.setText(texts.get(index));
        }
        repaint();

    }

    public int getImageIndex() {
        return images.indexOf(image);
    }

    public Image getActualImage() {
        return image;
    }
    
    public void CenterImage(int width,int height)
    {
         // The offset centres an image of the given size, e.g. (150,125) for 100x50 in 400x300.
         x = (this.getWidth() - width)/2;
         y = (this.getHeight() - height)/2;
         this.repaint();
    }

    /**
     * Unlike CenterImage, this only stores the offset and does not repaint.
     */
    public void setPosition (int x, int y)
    {
        this.x = x;
        this.y = y;
    }

   public enum ImageLayout
   {
       Squared,
       Fill,
       None
   }
    
}
